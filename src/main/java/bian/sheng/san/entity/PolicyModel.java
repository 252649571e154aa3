/*
 * Holds a response code, a message and a nested text field, plus named constants for three code
 * values.
 */
package bian.sheng.san.entity;

public class PolicyModel {

    public static final int SUCCESSCODE=200;

    public static final int USEREXISTCODE=1;

    public static final int ERRORCODE=0;

    public int code;

    public String msg;

    public Obj obj;

    public static class Obj{
        public String privContent;
    }

}
