/*
 * Holds query results as a list of byte arrays, empty on construction.
 */
package com.example.net;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询的结果
 */
public class QueryResult {
    public List<byte[]> mResult;

    public QueryResult() {
        mResult = new ArrayList<byte[]>();
    }
}
