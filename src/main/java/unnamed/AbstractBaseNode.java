/*
 * Abstract node base that builds its BaseElement with both arguments null.
 */
package unnamed;

public abstract class AbstractBaseNode extends BaseElement {


	protected AbstractBaseNode() {
		super(null,null);
	}

}
