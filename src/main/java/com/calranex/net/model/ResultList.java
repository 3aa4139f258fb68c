package com.calranex.net.model;

import java.util.ArrayList;

/**
 * The list a parser builds from a JSON array.
 */
public class ResultList<T> extends ArrayList<T> {
}
