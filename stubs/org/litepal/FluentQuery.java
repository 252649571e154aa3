/* Replacement for the LitePal ORM: a query's WHERE clause and its arguments. */
package org.litepal;

public class FluentQuery {

    private final String[] conditions;

    public FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> T findFirst(Class<T> modelClass) {
        return LitePal.findFirst(modelClass, conditions);
    }
}
