/*
 * Empty base type whose role is to make each subclass Serializable.
 */
package app.billing;

import java.io.Serializable;

public class BaseModel implements Serializable {


}
