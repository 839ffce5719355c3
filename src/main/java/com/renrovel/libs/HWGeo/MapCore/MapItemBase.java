package com.renrovel.libs.HWGeo.MapCore;

/**
 * Describes base functionality for the map object on top of the map
 */
public abstract class MapItemBase {

    /**
     * Only the label getter is declared here; nothing in this class assigns the label.
     */
    protected String label; /*< Item label */
    protected Object payload; /*< User payload */
    /**
     * Never written in this class, so getExtra returns null unless a subclass assigns it.
     */
    protected Object extra; /**< Extra information */

    /**
     * Label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets user payload
     */
    public void setPayload(Object extra) {
        // Stores into payload, not into the extra field, despite the parameter name.
        this.payload = extra;
    }

    /**
     * Returns user payload
     */
    public Object getPayload() {
        return this.payload;
    }

    /**
     * Returns extra payload
     */
    public Object getExtra() {
        return extra;
    }
}
