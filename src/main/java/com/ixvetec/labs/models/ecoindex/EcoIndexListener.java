/*
 * Callback that receives each newly published eco index; NO_OP is a do-nothing default.
 */
package com.ixvetec.labs.models.ecoindex;

public interface EcoIndexListener {
    EcoIndexListener NO_OP = new EcoIndexListener() {
        @Override
        public void onEcoIndexChanged(float ecoIndex) {}
    };

    void onEcoIndexChanged(float ecoIndex);
}
