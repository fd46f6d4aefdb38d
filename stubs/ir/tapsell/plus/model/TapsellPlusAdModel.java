/*
 * Stand-in for the Tapsell Plus ad SDK, which is not served here: one requested ad, known by its
 * response id.
 */
package ir.tapsell.plus.model;

public class TapsellPlusAdModel {
    private final String responseId;

    public TapsellPlusAdModel(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseId() {
        return responseId;
    }
}
