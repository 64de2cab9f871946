// Stand-in for AMap's navigation component start page (com.amap.api.navi.AmapPageType): the route planning page or
// straight to the navigation page.
package com.amap.api.navi;

public enum AmapPageType {
    ROUTE,
    NAVI
}
