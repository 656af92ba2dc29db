/*
 * Empty view contract that MainPresenter binds to; it adds nothing to BaseView.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view;

import com.ixdano.mapsnavigation.location.livelocation.ui.base.BaseView;

public interface LocationView extends BaseView {

}
