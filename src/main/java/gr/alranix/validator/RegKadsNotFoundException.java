package gr.alranix.validator;

//CLASS TO PRINT ERROR MESSAGES IN JAVA APP ERROR LOGS
@SuppressWarnings("serial")
public class RegKadsNotFoundException extends Exception {

	/**
	 * Same fixed text as GsisDocNotFoundException, so the two cannot be told apart from the log
	 * message alone.
	 */
	@Override
	public String getMessage() {
		return "GSIS DOCUMENT TYPE NOT FOUND OR ERROR IN DATABASE CONNECTION";
	}

}
