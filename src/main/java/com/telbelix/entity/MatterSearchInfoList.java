/*
 * Holds a list of MatterSearchInfo search results; getList never returns null, and toString
 * renders the list as JSON through GsonUtils.
 */
package com.telbelix.entity;

import android.support.annotation.NonNull;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MatterSearchInfoList implements Serializable {



    private List<MatterSearchInfo> list;

    /**
     * In the null case a new empty list is returned, and additions to it are not kept.
     */
    public List<MatterSearchInfo> getList() {
        return list == null ? new ArrayList<MatterSearchInfo>() : list;
    }

    public void setList(List<MatterSearchInfo> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }

    private static final long serialVersionUID = -5561261146002485915L;
}
