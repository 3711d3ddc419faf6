/*
 * Holds a tag, label and priority, filled by chained Builder setters and copied in by build();
 * fields never set stay null or 0.
 */
package com.weltetia.jdma.b.model;

public final class Record {

    private String tag;
    private String label;
    private int priority;

    public Record() {
    }

    /**
     * Reads every field from the builder at construction, so later setter calls on the same
     * builder don't change this Record.
     */
    public Record(Builder builder) {
        this.priority = builder.priority;
        this.label = builder.label;
        this.tag = builder.tag;
    }

    public String getTag() {
        return tag;
    }

    public static class Builder {

        private String tag;
        private String label;
        private int priority;

        public Builder() {
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Record build() {
            return new Record(this);
        }


    }

}
