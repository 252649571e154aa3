/* Replacement for the LitePal ORM (not served by any registry here): base class of the models,
 * stored by reflection in a table named after the class. */
package org.litepal.crud;

import org.litepal.LitePal;

/** Base class of a stored model: its fields are the table's columns. */
public class LitePalSupport {

    /** Inserts this object as a new row and sets its {@code id} field. */
    public boolean save() {
        return LitePal.where().saveOrUpdate(this);
    }

    /**
     * Updates the rows matching the conditions ({@code conditions[0]} a WHERE clause, the rest
     * its arguments) and takes the first match's id, or inserts when there is none.
     */
    public boolean saveOrUpdate(String... conditions) {
        return LitePal.where(conditions).saveOrUpdate(this);
    }
}
