/*
 * Binds a string label to a button in a list row. When the button is tapped, it posts a
 * PositionHolder carrying the row's adapter position on the app event bus.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.main.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import kotlin.jvm.internal.Intrinsics;

import com.ixdano.mapsnavigation.location.livelocation.ResourceIds;
import com.ixdano.mapsnavigation.location.livelocation.ads.EventBusKtx;
import com.ixdano.mapsnavigation.location.livelocation.events.PositionHolder;
import com.ixdano.mapsnavigation.location.livelocation.ui.base.BaseViewHolder;

public final class ButtonItemHolder extends BaseViewHolder<String> {
    public ButtonItemHolder(View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
    }

    @Override
    public void bindData(String obj, int position, int listSize) {
        Intrinsics.checkParameterIsNotNull(obj, "object1");
        super.bindData(obj, position, listSize);

        AppCompatButton button = this.itemView.findViewById(ResourceIds.ViewIds.button);
        Intrinsics.checkExpressionValueIsNotNull(button, "itemView.button");
        button.setText(obj);

        // The lambda captures the position argument of this bind, so the event carries the
        // position at bind time. A later rebind after items move replaces the listener with one
        // holding the new position.
        button.setOnClickListener(v -> EventBusKtx.INSTANCE.send(new PositionHolder(position)));

    }


}
