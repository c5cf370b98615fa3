/*
 * Result holder pairing a base UpgradeData with a child UpgradeData.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import com.bralazo.wonderland.lib.share.basic.model.BaseResult;

public class UpgradeDataModel extends BaseResult {

    public UpgradeData base;
    public UpgradeData child;

    @Override
    public String toString() {
        // Appends each part that is present back to back with no separator, and gives an empty
        // string when both are null.
        StringBuilder builder = new StringBuilder();
        if (base != null) {
            builder.append(base);
        }

        if (child != null) {
            builder.append(child);
        }
        return builder.toString();
    }
}
