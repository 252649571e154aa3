/* Replacement for the LitePal ORM: base class of the stored models. */
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {

    public boolean save() {
        // This always inserts a new row, unlike LitePal, whose save() updates a model that was
        // already saved.
        return LitePal.saveOrUpdate(this);
    }

    public boolean saveOrUpdate(String... conditions) {
        return LitePal.saveOrUpdate(this, conditions);
    }
}
