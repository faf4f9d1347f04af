/*
 * Holds a provisioned and a temporary caller-line restriction state, given either as ints or as
 * strings that parseState converts, and reports which state applies for a given restriction type.
 */
package pelrabex.entity.state;

public class Clir {
    public static final int CLIR_TYPE_ONCE = 1;
    public static final int CLIR_TYPE_INTERNAL = 2;
    public static final int CLIR_TYPE_EXTERNAL = 3;
    
    public static final int CLIR_STATE_OFF = 0;
    public static final int CLIR_STATE_ON = 1;
    public static final int CLIR_STATE_ONCE = 2;
    
    private int provisionedState;
    private int temporaryState;

    public Clir(int pState, int tState) {
        provisionedState = pState;
        temporaryState = tState;
    }

    public Clir(String pState, String tState) {        
        provisionedState = parseState(pState);
        temporaryState = parseState(tState);
    }

    public int getProvisionedState() {
        return provisionedState;
    }
    
    public int getTemporaryState() {
        return temporaryState;
    }

    /**
     * CLIR_TYPE_ONCE returns ONCE if either state is ONCE and OFF otherwise, even when a state is
     * ON. CLIR_TYPE_INTERNAL returns the provisioned state, CLIR_TYPE_EXTERNAL returns the
     * temporary state, and any other type gives -1. Example: provisioned ON and temporary ONCE
     * with CLIR_TYPE_ONCE give ONCE.
     */
    public int getEffectiveState(int clirType) {
        switch(clirType) {
            case CLIR_TYPE_ONCE:
                if(provisionedState == CLIR_STATE_ONCE || temporaryState == CLIR_STATE_ONCE)
                    return CLIR_STATE_ONCE;
                else
                    return CLIR_STATE_OFF;
            case CLIR_TYPE_INTERNAL:
                return provisionedState;
            case CLIR_TYPE_EXTERNAL:
                return temporaryState;
        }

        return -1;
    }

    /**
     * Matching is exact and case-sensitive: "yes" gives ON and "once" gives ONCE, while null and
     * every other string, such as "Yes" or "no", give OFF.
     */
    private int parseState(String state) {
        if(state == null)
            return CLIR_STATE_OFF;

        int s = CLIR_STATE_OFF;
            
        if(state.equals("yes"))
            s = CLIR_STATE_ON;
        if(state.equals("once"))
            s = CLIR_STATE_ONCE;

        return s;
    }
}
