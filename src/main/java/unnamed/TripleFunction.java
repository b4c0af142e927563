/*
 * Function type that takes three arguments and returns an Object.
 */
package unnamed;

public interface TripleFunction extends BaseFunction {
    Object invoke(Object obj, Object obj2, Object obj3);
}
