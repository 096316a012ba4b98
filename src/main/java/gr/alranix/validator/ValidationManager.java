package gr.alranix.validator;

import java.io.IOException;
import java.util.HashMap;

import org.apache.xmlbeans.XmlException;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

/**
 * Parses a submission's content into T and validates it, collecting the messages.
 */
public interface ValidationManager<T> extends Validator {

    GsisSubmissionValidatonResultsDao<T> parseAndValidate(Submissions submission, String xsdFile, Errors formErrors, HashMap<String, String> filenamesMap, int submissionType) throws IOException, XmlException;
}
