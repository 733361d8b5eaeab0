/*
 * Wraps a generic list of items held in the field named list.
 */
package com.selveria.base.bean;

import java.util.List;

public class ResultList<T> {
    public List<T> list;

    public List<T> getList() {
        return list;
    }
}
