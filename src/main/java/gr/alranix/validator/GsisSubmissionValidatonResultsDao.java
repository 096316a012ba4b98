/*
 * Carries the outcome of validating a submission: a list of error messages and the submission
 * object of type T. Both fields stay null until their setters are called.
 */
package gr.alranix.validator;

import java.util.List;

public class GsisSubmissionValidatonResultsDao<T> {

    private List<String> validatonErrorsList;

    public List<String> getValidationErrorsList() {
        return validatonErrorsList;
    }

    public void setValidatonErrorsList(List<String> validatonErrorsList) {
        this.validatonErrorsList = validatonErrorsList;
    }

    private T submissionObject;

    public T getSubmissionObject() {
        return submissionObject;
    }

    public void setSubmissionObject(T submissionObject) {
        this.submissionObject = submissionObject;
    }

}
