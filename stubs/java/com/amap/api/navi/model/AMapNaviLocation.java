// Stand-in for AMap's navigation position (com.amap.api.navi.model.AMapNaviLocation): the type of
// INaviInfoCallback.onLocationChange. The stand-in navigates nowhere, so none is ever made.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
