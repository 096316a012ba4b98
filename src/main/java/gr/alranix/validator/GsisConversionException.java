package gr.alranix.validator;

//CLASS TO PRINT ERROR MESSAGES IN JAVA APP ERROR LOGS
@SuppressWarnings("serial")
public class GsisConversionException extends Exception {

	/**
	 * Always returns the same fixed text, so no cause or detail reaches the logs through
	 * getMessage.
	 */
	@Override
	public String getMessage() {
		return "GSIS CONVERSION FAILED";
	}

}
