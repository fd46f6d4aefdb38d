package mbm.esmfamilbagooshi.free.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Error body of the wordle server: {"errors":[{"message":"..."}]}. A body without "errors" leaves
 * the list null.
 */
public class ErrorModel {
    @SerializedName("errors")
    @Expose
    private List<Error> errors = null;

    public List<Error> getErrors() {
        return errors;
    }

    public static class Error {

        @SerializedName("message")
        @Expose
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
