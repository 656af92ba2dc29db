/*
 * Shows a saved location's address and formatted timestamp in a list row, and turns taps into
 * PlaceDeleteRequest events on the event bus. A tap on the whole row sends the request with false,
 * and a tap on the delete button sends it with true. Both requests carry the bound model and
 * position, read at click time. View lookups happen once in the constructor, and any view that is
 * not found is skipped during binding.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.main.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import kotlin.jvm.internal.Intrinsics;

import com.ixdano.mapsnavigation.location.livelocation.ResourceIds;
import com.ixdano.mapsnavigation.location.livelocation.ads.CommonUtils;
import com.ixdano.mapsnavigation.location.livelocation.ads.EventBusKtx;
import com.ixdano.mapsnavigation.location.livelocation.data.model.LocationModel;
import com.ixdano.mapsnavigation.location.livelocation.events.PlaceDeleteRequest;
import com.ixdano.mapsnavigation.location.livelocation.ui.base.BaseViewHolder;

import java.util.Calendar;
import java.util.Date;

public final class LocationItemHolder extends BaseViewHolder<LocationModel> {
    private TextView mAddress;
    private TextView mDateTime;
    private AppCompatImageButton mDelete;

    public LocationItemHolder(View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        mAddress = itemView.findViewById(ResourceIds.ViewIds.tv_address);
        mDateTime = itemView.findViewById(ResourceIds.ViewIds.tv_time_date);
        mDelete = itemView.findViewById(ResourceIds.ViewIds.ib_delete);

    }

    @Override
    public void bindData(LocationModel obj, int position, int listSize) {
        super.bindData(obj, position, listSize);

        if (mAddress != null) {
            LocationModel location = this.getMObject();
            mAddress.setText(location != null ? location.getAddress() : null);
        }

        // The date text falls back to null, leaving the view empty, when the model, its calendar
        // or the calendar's time is absent.
        if (this.mDateTime != null) {
            LocationModel location = this.getMObject();
            String formattedDate = null;
            if (location != null) {
                Calendar calendar = location.getCalendar();
                if (calendar != null) {
                    Date time = calendar.getTime();
                    if (time != null) {
                        formattedDate = CommonUtils.INSTANCE.getFormattedDate(time);
                    }
                }
            }
            this.mDateTime.setText(formattedDate);
        }

        // getMObject and getMPosition are read inside the lambda rather than captured, so a click
        // reports whatever this holder was last bound to.
        itemView.setOnClickListener(v -> EventBusKtx.INSTANCE.send(new PlaceDeleteRequest(getMObject(), false, getMPosition())));


        if (this.mDelete != null) {
            this.mDelete.setOnClickListener(v -> EventBusKtx.INSTANCE.send(new PlaceDeleteRequest(getMObject(), true, getMPosition())));
        }
    }
}
