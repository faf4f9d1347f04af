/*
 * Lists every kind of phone button, pairing a readable description with the class that implements
 * it. Each button class points back to its constant through a static TYPE field. Diversion kinds
 * come in three parallel groups, drawn from the all-calls, internal and external redirect
 * packages, and the dialogue kind appears only in the all-calls group. getReferClass returns the
 * implementing class.
 */
package pelrabex.entity.buttontypes;

import pelrabex.entity.buttontypes.redirect.all.Announcement;
import pelrabex.entity.buttontypes.redirect.all.Custom;
import pelrabex.entity.buttontypes.redirect.all.Dialog;
import pelrabex.entity.buttontypes.redirect.all.Parallel;
import pelrabex.entity.buttontypes.redirect.all.Timerule;
import pelrabex.entity.buttontypes.redirect.all.Voicemail;

public enum PhoneButtonType {
    /* 
     Empty button
     */
    NULL("Not defined",PhoneButtonNull.class),
    /*
     * AstPeer pickup button
     */ 
    PICKUP("Pickup button", PhoneButtonPickup.class),
    /*
     * Invite button
     */
    INVITE("Invite button", PhoneButtonInvite.class),
    /*
     * ActionUrl on the phone
     */
    ACTIONURL("ActionUrl", PhoneButtonActionUrl.class),
    /*
    Group pickup button
     */
    GROUPPICKUP("Group pickup", PhoneButtonGroupPickup.class),
    /*
    Queue button
    */
    QUEUE("Queue button", PhoneButtonQueue.class),
    /*
    Diversion buttons for all calls
    */
    DIV("Diversion", Custom.class),
    /**
     * These simple names resolve to the imported all-calls classes, which share their simple names
     * with the internal and external groups below.
     */
    DIV_VM("Diversion to VM", Voicemail.class),
    DIV_ANO("Diversion to announcement", Announcement.class),
    DIV_TIME("Diversion to time conditions", Timerule.class),
    DIV_PAR("Diversion to parallel call", Parallel.class),
    DIV_DLG("Diversion dialogue", Dialog.class),
    
    /**
     *  Diversion buttons internal
     */
    DIV_INT("Diversion internal", pelrabex.entity.buttontypes.redirect.internal.Custom.class),
    /**
     * Fully qualified names are needed because the simple names clash with the imported all-calls
     * classes.
     */
    DIV_INT_VM("Diversion to VM internal", pelrabex.entity.buttontypes.redirect.internal.Voicemail.class),
    DIV_INT_ANO("Diversion to announcement internal", pelrabex.entity.buttontypes.redirect.internal.Announcement.class),
    DIV_INT_TIME("Diversion to time conditions internal", pelrabex.entity.buttontypes.redirect.internal.Timerule.class),
    DIV_INT_PAR("Diversion to parallel call internal", pelrabex.entity.buttontypes.redirect.internal.Parallel.class),
    
    /**
     * Diversion External
     */
    DIV_EXT("Diversion external", pelrabex.entity.buttontypes.redirect.external.Custom.class),
    DIV_EXT_VM("Diversion to VM external", pelrabex.entity.buttontypes.redirect.external.Voicemail.class),
    DIV_EXT_ANO("Diversion to announcement external", pelrabex.entity.buttontypes.redirect.external.Announcement.class),
    DIV_EXT_TIME("Diversion to time conditions external", pelrabex.entity.buttontypes.redirect.external.Timerule.class),
    DIV_EXT_PAR("Diversion to parallel call external", pelrabex.entity.buttontypes.redirect.external.Parallel.class),
    /*
     * Agent button
     */
    AGENT("Agent button", PhoneButtonAgent.class),
    AGENTPAUSED("Agent pause button", PhoneButtonAgentPaused.class),
    /*
     * Dynamic invite button
     */
    DYNINVITE("Dynamic invite buton", PhoneButtonDynamicInvite.class),
    /*
     * CLIR
     */
    CLIR("CLIR", PhoneButtonCLIR.class),
    CLIR_INT("CLIR internal", PhoneButtonCLIRInt.class),
    CLIR_EXT("CLIR external", PhoneButtonCLIRExt.class),
    CLIR_ONCE("CLIR once", PhoneButtonCLIROnce.class),
    /*
    DND button
    */
    DND("DND button", PhoneButtonDND.class),
    /*
     * Call list button
     */
    CALLLIST("Call list", PhoneButtonCallList.class),
    /*
    CLIP
     */
    CLIP("CLIP", PhoneButtonCLIP.class),
    CLIP_INT("CLIP internal", PhoneButtonCLIPInt.class),
    CLIP_EXT("CLIP external", PhoneButtonCLIPExt.class),
    CLIP_INT_ONCE("CLIP interbal once", PhoneButtonCLIPIntOnce.class),
    CLIP_EXT_ONCE("CLIP external once", PhoneButtonCLIPExt.class),
    /**
     * Queue caller waiting
     */
    QCALL_WAITING("Queue calls waiting", PhoneButtonQueueCallerWaiting.class),
        /**
        * Queue redirect buttons
        */
    QDIVERSION("Queue deiversion", PhoneButtonQueueRedirect.class),
    /**
     * Both subclasses of PhoneButtonQueueRedirect, which overwrite the type set by the parent
     * constructor with these constants.
     */
    QDIVERSION_INT("Queue diversion internal", PhoneButtonQueueRedirectInternal.class),
    QDIVERSION_EXT("Queue diversion external", PhoneButtonQueueRedirectExternal.class),
            /**
     * Inbound routing profile buttons
     */
    PROF_ROUTE_IN("Inbound routing profile", PhoneButtonInProfile.class)
    ; 
   /**
    * Descriptive text returned by getDescription.
    */
   private final String desc;
   /**
    * Raw Class type: nothing here enforces that the class extends PhoneButton.
    */
   private final Class referClass;
   /**
    * Enum constructors are implicitly private; each constant passes its description and class
    * exactly once.
    */
   PhoneButtonType(String desc, Class referClass) {
       this.desc = desc;
       this.referClass = referClass;
   }
   public String getDescription() {
       return desc;
   }
   public Class getReferClass() {
       return referClass;
   }
}
