package antara.systemhaus.com.base.request.retrofit;

/**
 * The envelope of every backend answer, as Gson reads it: the result, or an error flag with its
 * message.
 */
public class RequestResult<T> {

    private T result;

    private boolean error;

    private String errorMessage;

    public T getResult() {
        return result;
    }

    public boolean isError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
