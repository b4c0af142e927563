/*
 * Bundles many small strategy implementations in one class, plus two static algorithms. The byte
 * kind selects behaviour in toString and copyRange. findParameter turns a distance along a curve
 * into a curve parameter by walking chords. parseInlineLink recognises an inline link, either from
 * a TokenLookup's precomputed stop tables or by scanning tokens one at a time. The other members
 * handle placement, scaling, resource and logger creation, Conscrypt socket detection and adapter
 * building, and launching a job for a ComposeState; several return zero or their argument
 * unchanged.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.SSLSocket;

public final class PlatformAdapter implements ByteRangeCopier, SocketMatcher, LengthCalculator, LoggerFactory, SocketAdapterFactory, ElementKey, ResourceCreator, PositionCalculator, KeyProvider, DefaultValueProvider, ThemeProvider, StepProvider, TextMeasurer {

    /**
     * toString checks for 9 and copyRange checks for 4; every other value takes the default
     * branches.
     */
    public final byte kind;

    public PlatformAdapter(byte kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        // Kind 9 reports a fixed name; any other kind falls back to Object's identity string.
        switch (this.kind) {
            case 9:
                return "CompositionErrorContext";
            default:
                return super.toString();
        }
    }

    // Walks the curve as three chords; returns the parameter reached at the given distance paired with
    // that distance, or 1 paired with the total length when the curve is shorter.
    public static long findParameter(Curve curve, float distance) {
        float[] points = curve.points;
        float startX = points[0];
        // Chords end at t = 1/3, 2/3 and 1, starting from the first control point.
        int segment = 1;
        long previous = PackedFloats.of(startX, points[1]);
        float travelled = 0.0F;
        float remaining = distance;
        while (true) {
            float t = segment / 3.0F;
            long sample = curve.sample(t);
            float length = VectorMath.lengthOf(VectorMath.differenceOf(sample, previous));
            if (length >= remaining) {
                // Interpolates linearly inside the chord. Example: distance 5 on a first chord of
                // length 10 gives t = 1/3 - 0.5/3 = 1/6, returned as (1/6, 5).
                return PackedFloats.of(t - (1.0F - remaining / length) / 3.0F, distance);
            }
            remaining -= length;
            travelled += length;
            if (segment == 3) {
                // travelled is now the summed length of all three chords, which stands in for the
                // curve length.
                return PackedFloats.of(1.0F, travelled);
            }
            segment++;
            previous = sample;
        }
    }

    // Parses "(destination title)" after a link text and returns the whole inline link.
    public static ParsingResult parseInlineLink(TokenIterator iterator, TokenLookup lookup) {
        ElementType destinationType = ElementTypes.LINK_DESTINATION;
        ElementType gt = SpringFactory.GT;
        ElementType lparen = SpringFactory.LPAREN;
        ElementType rparen = SpringFactory.RPAREN;
        ElementType whiteSpace = SpringFactory.WHITE_SPACE;
        // The start of the whole link node, recorded before any advancing.
        int startIndex = iterator.index;
        int parenDepth = 0;
        TokenIterator textEnd;
        if (lookup != null) {
            // With a lookup, the end of the link text comes from its stop table; otherwise
            // parseLinkText parses the text directly.
            textEnd = lookup.findNext(iterator, lookup.linkTextStops, 0);
        } else {
            ParsingResult linkText = ComposeHelpers.parseLinkText(iterator);
            if (linkText != null) {
                textEnd = linkText.position;
            } else {
                textEnd = null;
            }
        }
        // An inline link needs "(" right after the link text; anything else falls through to the
        // null return.
        if (textEnd != null && ObjectUtils.areEqual(textEnd.rawLookupNext(), lparen)) {
            // The first advance reaches the "(" and the second steps past it; then one whitespace
            // token is skipped.
            TokenIterator current = textEnd.advance().advance();
            if (ObjectUtils.areEqual(current.type(), whiteSpace)) {
                current = current.advance();
            }
            boolean atWhiteSpace = ObjectUtils.areEqual(current.type(), whiteSpace);
            List empty = Lists.EMPTY;
            ParsingResult destination;
            // There is no destination when "(" is followed by more whitespace or directly by ")".
            if (!atWhiteSpace && !ObjectUtils.areEqual(current.type(), rparen)) {
                int destinationStart = current.index;
                // A destination that starts with "<" runs to ">". Otherwise it runs until
                // whitespace follows or an unbalanced ")" comes next.
                boolean angled = ObjectUtils.areEqual(current.type(), SpringFactory.LT);
                if (lookup != null) {
                    TokenIterator end;
                    if (angled) {
                        end = lookup.findNext(current, (int[]) ((LazyValue) ParserUtils.getValue(lookup.closingStops, gt)).getValue(), 1);
                    } else {
                        end = lookup.findNext(current, (int[]) lookup.destinationStops.getValue(), 0);
                    }
                    if (end == null) {
                        destination = null;
                    } else {
                        Object emptyRange = IndexRange.EMPTY;
                        // endIndex is one past the index of the destination's last token.
                        int endIndex = end.index + 1;
                        IndexRange range = new IndexRange(destinationStart, endIndex, 1);
                        List nodes = ListHelpers.singletonList(new ParserNode(range, destinationType));
                        destination = new ParsingResult(end, nodes, empty);
                    }
                } else {
                    TokenIterator end;
                    if (angled) {
                        end = current.advance();
                    } else {
                        end = current;
                    }
                    // A null type marks the end of the tokens, so the scan stops there without a
                    // match.
                    for (; end.type() != null; end = end.advance()) {
                        if (angled) {
                            if (ObjectUtils.areEqual(end.type(), gt)) {
                                break;
                            }
                        } else {
                            // parenDepth counts the "(" tokens opened inside the destination, so a
                            // ")" that closes one of them does not end it.
                            if (ObjectUtils.areEqual(end.type(), lparen)) {
                                parenDepth++;
                            }
                            ElementType next = end.rawLookupNext();
                            // Stops on the current token when the next character is whitespace or
                            // no token follows.
                            if (ParserUtils.isWhitespace(end.charLookup(1)) || next == null) {
                                break;
                            }
                            if (next.equals(rparen)) {
                                if (parenDepth == 0) {
                                    break;
                                }
                                parenDepth--;
                            }
                        }
                    }
                    // Fails when the tokens ran out or the parentheses stayed unbalanced; for
                    // example "a(b" leaves a depth of 1.
                    if (end.type() != null && parenDepth == 0) {
                        Object emptyRange = IndexRange.EMPTY;
                        int endIndex = end.index + 1;
                        IndexRange range = new IndexRange(destinationStart, endIndex, 1);
                        List nodes = ListHelpers.singletonList(new ParserNode(range, destinationType));
                        destination = new ParsingResult(end, nodes, empty);
                    } else {
                        destination = null;
                    }
                }
            } else {
                destination = null;
            }
            // After a destination, parsing resumes one token past it, skipping one whitespace
            // token. Without a destination, current stays where it was.
            if (destination != null) {
                current = destination.position.advance();
                if (ObjectUtils.areEqual(current.type(), whiteSpace)) {
                    current = current.advance();
                }
            }
            ParsingResult title;
            titleParse: {
                // A title opens with a single quote, a double quote or "(", and must close with
                // the same quote or with ")". Any other token means there is no title.
                if (!ObjectUtils.areEqual(current.type(), whiteSpace)) {
                    int titleStart = current.index;
                    ElementType opening = current.type();
                    ElementType closing = SpringFactory.SINGLE_QUOTE;
                    if (!ObjectUtils.areEqual(opening, closing)) {
                        closing = SpringFactory.DOUBLE_QUOTE;
                        if (!ObjectUtils.areEqual(opening, closing)) {
                            if (!ObjectUtils.areEqual(opening, lparen)) {
                                title = null;
                                break titleParse;
                            }
                            closing = rparen;
                        }
                    }
                    TokenIterator end;
                    if (lookup != null) {
                        // With a lookup, the closing token is found through the stop table for
                        // that closer.
                        end = lookup.findNext(current, (int[]) ((LazyValue) ParserUtils.getValue(lookup.closingStops, closing)).getValue(), 1);
                        if (end == null) {
                            title = null;
                            break titleParse;
                        }
                    } else {
                        // Without a lookup, scans forward until it meets the closer or the end of
                        // the tokens.
                        for (end = current.advance(); end.type() != null && !ObjectUtils.areEqual(end.type(), closing); end = end.advance()) {}
                    }
                    if (end.type() != null) {
                        Object emptyRange = IndexRange.EMPTY;
                        int endIndex = end.index + 1;
                        IndexRange range = new IndexRange(titleStart, endIndex, 1);
                        ElementType titleType = ElementTypes.LINK_TITLE;
                        List nodes = ListHelpers.singletonList(new ParserNode(range, titleType));
                        title = new ParsingResult(end, nodes, empty);
                    } else {
                        title = null;
                    }
                } else {
                    title = null;
                }
            }
            if (title != null) {
                current = title.position.advance();
                if (ObjectUtils.areEqual(current.type(), whiteSpace)) {
                    current = current.advance();
                }
            }
            // The link is accepted only if ")" follows. Destination and title are both optional,
            // so empty parentheses after the link text qualify.
            if (ObjectUtils.areEqual(current.type(), rparen)) {
                // The link text is parsed again here, in lookup mode too, to get its child nodes
                // and ranges.
                ParsingResult linkText = ComposeHelpers.parseLinkText(iterator);
                if (linkText != null) {
                    List textNodes = linkText.nodes;
                    List destinationNodes;
                    // A missing destination or title contributes the empty list, so the children
                    // stay in the order text, destination, title.
                    if (destination == null || (destinationNodes = destination.nodes) == null) {
                        destinationNodes = empty;
                    }
                    ArrayList withDestination = CollectionOps.concat(textNodes, destinationNodes);
                    if (title != null) {
                        List titleNodes = title.nodes;
                        if (titleNodes != null) {
                            // The variable empty is reused to carry the title nodes into the next
                            // concatenation.
                            empty = titleNodes;
                        }
                    }
                    ArrayList withTitle = CollectionOps.concat(withDestination, empty);
                    Object emptyRange = IndexRange.EMPTY;
                    int endIndex = current.index + 1;
                    // The INLINE_LINK node spans from startIndex through the closing ")" and is
                    // appended after its children.
                    IndexRange range = new IndexRange(startIndex, endIndex, 1);
                    ElementType linkType = ElementTypes.INLINE_LINK;
                    ArrayList nodes = CollectionOps.append(withTitle, new ParserNode(range, linkType));
                    Collection ranges = linkText.ranges;
                    return new ParsingResult(current, nodes, ranges);
                }
            }
        }
        // Any failure along the way returns null; no partial result is produced.
        return null;
    }

    @Override
    public long computeLength(long size, long content) {
        // Uses one scale for both axes: the ratio from minScaleRatio goes into both halves, so 0.5
        // becomes (0.5, 0.5).
        float scale = ComposeHelpers.minScaleRatio(size, content);
        return (long) Float.floatToRawIntBits(scale) << 32 | Float.floatToRawIntBits(scale) & 4294967295L;
    }

    @Override
    public long calculatePosition(Bounds bounds, long anchorSize, TaskScope direction, long elementSize) {
        // Calculate horizontal position
        int horizontalBoundsStart = bounds.start;
        int horizontalBoundsLength = bounds.length();
        int elementWidth = (int) (elementSize >> 32);
        // Centers the element over the bounds. Example: start 10, length 100 and width 40 give 10
        // + 30 = 40.
        int horizontalPosition = ((horizontalBoundsLength - elementWidth) / 2) + horizontalBoundsStart;
        // An element wider than the anchor gets a maximum of 0, which pins it to x = 0.
        int maxHorizontal = ((int) (anchorSize >> 32)) - elementWidth;
        if (maxHorizontal < 0) {
            maxHorizontal = 0;
        }
        horizontalPosition = MathUtils.clamp(horizontalPosition, 0, maxHorizontal);

        // Calculate vertical position
        int verticalBoundsPadding = bounds.padding + 4;
        int anchorHeight = (int) (anchorSize & 4294967295L);
        int elementHeight = (int) (elementSize & 4294967295L);
        int maxVertical = anchorHeight - elementHeight;
        if (maxVertical < 0) {
            maxVertical = 0;
        }
        // Capped at the anchor height minus the element height, so the element stays inside the
        // anchor whenever it fits.
        int verticalPosition = Math.min(verticalBoundsPadding, maxVertical);

        // Combine the calculated positions
        return ((long) horizontalPosition << 32) | (verticalPosition & 4294967295L);
    }

    @Override
    public final Resource createResource(ResourceSpec request) {
        // Casts the request's fields to their expected types; a field of the wrong type throws a
        // ClassCastException.
        return new ResourceImpl(
                (Context) request.context,
                (String) request.name,
                (ResourceFactory) request.factory,
                request.flags
        );
    }

    @Override
    public Logger createLogger(String name) {
        // Ignores the name: every call returns the shared no-op logger.
        return LoggerProvider.NOOP;
    }

    @Override
    public boolean matchesConscrypt(SSLSocket sslSocket) {
        // Recognises sockets by the package prefix of their runtime class name.
        return StringUtils.startsWith(sslSocket.getClass().getName(), "com.google.android.gms.org.conscrypt.", false);
    }

    @Override
    public SocketAdapter buildSocketAdapter(SSLSocket sslSocket) throws NoSuchMethodException {
        // Start with the class of the provided socket instance
        Class<?> socketClass = sslSocket.getClass();
        Class<?> currentClass = socketClass;

        // Traverse the class hierarchy to find "OpenSSLSocketImpl"
        while (!currentClass.getSimpleName().equals("OpenSSLSocketImpl")) {
            currentClass = currentClass.getSuperclass();

            if (currentClass == null) {
                throw new AssertionError("No OpenSSLSocketImpl superclass of socket of type " + socketClass);
            }
        }

        // Create and return a new ConscryptSocketAdapter with the found class
        return new ConscryptSocketAdapter(currentClass);
    }

    @Override
    public float getStep(long position, float delta) {
        // Returns 0 whatever the arguments; getDefaultValue, getRange and getPaddingDelta below do
        // the same.
        return 0.0f;
    }

    @Override
    public float getDefaultValue() {
        return 0.0f;
    }

    @Override
    public float getRange(float start, float end, long position) {
        return 0.0f;
    }

    @Override
    public int roundToInt(int value) {
        // Returns its argument unchanged, as identityInt does.
        return value;
    }

    @Override
    public int getThemeResId() {
        // Returns a fixed resource id.
        return 2131297408;
    }

    @Override
    public byte[] copyRange(byte[] array, int start, int length) {
        switch (kind) {
            case 4:
                // copyOfRange pads with zeros when start + length runs past the end of the array,
                // whereas the default branch throws IndexOutOfBoundsException in that case.
                return Arrays.copyOfRange(array, start, start + length);
            default:
                byte[] result = new byte[length];
                System.arraycopy(array, start, result, 0, length);
                return result;
        }
    }

    @Override
    public int identityInt(int value) {
        return value;
    }

    @Override
    public Key getKey() {
        return ComposeState.KEY;
    }

    @Override
    public void apply(Object state, Scope scope) {
        ComposeState composeState = (ComposeState) state;
        ContextScope coroutineScope = scope.coroutineScope;
        // Launches a ScopeJob for the state on the scope's coroutine scope with the default
        // dispatcher, and returns without waiting for it.
        ScopeJob scopeJob = new ScopeJob(composeState, scope, null);
        coroutineScope.launch(Dispatchers.DEFAULT, scopeJob);
    }

    @Override
    public float getPaddingDelta(float start, float end) {
        return 0.0f;
    }

    @Override
    public long fromTextUnit(float value) {
        // Returns 0 whatever the value.
        return 0L;
    }

    public static final ValueFactory FACTORY;

    @Override
    public Object createState(Identifier state) {
        // Calls the supplied callback with a new EmptyMarker before creating a new ComposeState;
        // the callback's result is discarded.
        state.invoke(new EmptyMarker((byte)20));
        return new ComposeState();
    }

    static {
        FACTORY = new ValueFactory();
    }
}
