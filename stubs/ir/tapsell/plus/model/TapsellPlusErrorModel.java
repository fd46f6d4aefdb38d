/*
 * Stand-in for the Tapsell Plus ad SDK, which is not served here: why an ad could not be shown.
 */
package ir.tapsell.plus.model;

public class TapsellPlusErrorModel {
    private final String errorMessage;

    public TapsellPlusErrorModel(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
