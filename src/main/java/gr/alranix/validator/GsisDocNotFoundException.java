package gr.alranix.validator;

//CLASS TO PRINT ERROR MESSAGES IN JAVA APP ERROR LOGS
@SuppressWarnings("serial")
public class GsisDocNotFoundException extends Exception {

	/**
	 * The fixed text covers both a missing document type and a database connection error, so the
	 * message cannot tell them apart.
	 */
	@Override
	public String getMessage() {
		return "GSIS DOCUMENT TYPE NOT FOUND OR ERROR IN DATABASE CONNECTION";
	}

}
