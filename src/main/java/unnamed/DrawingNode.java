/*
 * Node holding a width, shape and style. Its constructor wraps a new DrawCache and an
 * IndexedLambda over this node in a CacheDrawNode, delegates to it and keeps it in drawNode. It
 * reports itself neither clipped nor transparent, and drawContent applies only the style to the
 * receiver.
 */
package unnamed;

public final class DrawingNode extends DelegatingNodeBase implements SemanticsProvider
{


	public float width;

	public ShapeSpec shape;

	public StyleSpec style;
	public CachedBrush brush;
	public final CacheDrawNode drawNode;


	public DrawingNode(float width, ShapeSpec shape, StyleSpec style)
	{
		this.width = width;
		this.shape = shape;
		this.style = style;
		IndexedLambda fun = new IndexedLambda(this, (byte) 13);

		CacheDrawNode drawNode = new CacheDrawNode(new DrawCache(), fun);
		this.delegate(drawNode);
		this.drawNode = drawNode;
	}

	@Override
	public final boolean isClipped()
	{
		return false;
	}

	@Override
	public final boolean isTransparent()
	{
		return false;
	}


	@Override
	public final void drawContent(SemanticsReceiver receiver)
	{


		SemanticsHelpers.applyStyle(receiver, style);
	}
}
