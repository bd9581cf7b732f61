// Stand-in for the maker's app SDK (bafenyilib) request listeners (not served by any registry
// here): the answers of BFYRequest.
package com.raldator.zh.bafenyilib.request;

public interface BFYRequestListener {

    interface TimeStampResult {
        void onResult(boolean isSuccess, String timestamp);
    }

    interface GetParamsResult {
        void onResult(boolean isSuccess);
    }
}
