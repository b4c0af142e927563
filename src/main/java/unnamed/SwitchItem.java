/*
 * Clickable semantics node that also reports a switch's enabled flag; the constructor hands all
 * seven arguments to ClickableBase unchanged.
 */
package unnamed;

public final class SwitchItem extends ClickableBase {
    public boolean enabled;

    @Override
    public final void saveState(PropertyReceiver containerParam) {
        boolean param = this.enabled;
        PropertyRef[] properties = SemanticsProps.PROPERTIES;
        JsonStreamReader keyAttribute = SemanticsKeys.SWITCH_STATE;
        PropertyRef property = SemanticsProps.PROPERTIES[23];

        Object param1 = param;
        keyAttribute.getClass();

        // The enabled flag, boxed to Boolean, is stored on the receiver under the SWITCH_STATE
        // key, so the written value always mirrors enabled at the time of the call.
        containerParam.set(keyAttribute, param1);
    }

    public SwitchItem(
            InteractionChannel handleView,
            IndicationSource eventSrc,
            boolean cancelEventFunction,
            boolean valueBeforeBind,
            String typeInputLabel,
            RoleSpec inputChecker,
            Task career
    ) {
        super(handleView, eventSrc, cancelEventFunction, valueBeforeBind, typeInputLabel, inputChecker, career);
    }
}
