/*
 * Carries a list of privilege categories. The getter returns the stored list, so edits by callers
 * change it.
 */
package com.melveto.android.api.response;

import com.melveto.android.api.model.PrivilegeCategoryDto;

import java.util.List;

public class PrivilegeListResponse extends BaseResponse {
    private List<PrivilegeCategoryDto> privilegeCategoryList;

    public List<PrivilegeCategoryDto> getPrivilegeCategoryList() {
        return privilegeCategoryList;
    }
}
