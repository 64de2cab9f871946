package com.melveto.android.ad;

import com.melveto.android.api.model.AdvertDetailDto;
import com.melveto.android.api.model.AdvertDto;

/**
 * Callbacks from an advert dialog; ContactAD forwards them to the caller's listener.
 */
public interface ADListener {

  // ad showed
  void onShow();

  // ad clicked
  void onClick(AdvertDto advertDto, AdvertDetailDto advertDetailDto);

  // ad dismissed
  void onDismiss();

}
