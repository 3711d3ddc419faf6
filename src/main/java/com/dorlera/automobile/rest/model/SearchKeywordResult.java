package com.dorlera.automobile.rest.model;

import java.io.Serializable;
import java.util.List;

/**
 * Suggested words for a typed keyword. Each suggestion can carry elements (e.g. categories) to
 * narrow it.
 */
public class SearchKeywordResult implements Serializable {

    public List<Keyword> suggestedWordList;

    public static class Keyword implements Serializable {
        public String text;
        public List<KeywordElement> list;
    }

    public static class KeywordElement implements Serializable {
        public int id;
        public String name;
    }
}
