/*
 * Displays a place name in a list row and, on tap, hands the name to MapsLauncher to open that
 * location by name.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.main.adapter;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.ixdano.mapsnavigation.location.livelocation.ResourceIds;
import com.ixdano.mapsnavigation.location.livelocation.ads.MapsLauncher;
import com.ixdano.mapsnavigation.location.livelocation.ui.base.BaseViewHolder;

public final class NameItemHolder extends BaseViewHolder<String> {

    private final TextView name;

    public NameItemHolder(View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        name = itemView.findViewById(ResourceIds.ViewIds.tv_name);
    }

    @Override
    public void bindData(String obj, int position, int listSize) {
        Intrinsics.checkParameterIsNotNull(obj, "object1");
        super.bindData(obj, position, listSize);
        Intrinsics.checkExpressionValueIsNotNull(name, "name");
        name.setText(getMObject());
        // The listener reads the bound string at click time instead of capturing obj, so it uses
        // the latest binding of this recycled holder.
        itemView.setOnClickListener(v -> {
            String address = getMObject();
            if (address != null) {
                // Each whitespace character becomes a plus sign, so "Main Street 5" is passed on
                // as "Main+Street+5".
                String addressEncoded = new kotlin.text.Regex("\\s").replace(address, "+");
                if (addressEncoded != null)
                    MapsLauncher.INSTANCE.openLocationByName(itemView.getContext(), addressEncoded);
            }
        });

    }

    public final TextView getName() {
        return name;
    }
}
