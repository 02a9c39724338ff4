package com.fn.utils.core.callback;

import com.fn.utils.core.model.ConfigItem;

import java.util.ArrayList;

/**
 * Receives the parsed config list, or null when the request failed.
 */
public interface ConfigCallback {
    /**
     * Implementations must handle null, which marks a failed request.
     */
    void onConfigsLoaded(ArrayList<ConfigItem> configs);
}
