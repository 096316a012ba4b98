/*
 * Turns a submission object of type V into a result of type T, and reports failure by throwing
 * GsisConversionException.
 */
package gr.alranix.validator;

public interface ConversionManager<V, T> {

	T convertXmlToCompleteXml (V submissionObj) throws GsisConversionException;

}
