/*
 * Turns a peer's phone type string into a Phone instance. getPhone asks getClassByType for a
 * class, then getPhoneByClass builds it reflectively through a public (AstPeer, String)
 * constructor. A type that matches no pattern, has no loadable class, lacks that constructor or
 * fails to construct yields a PhoneUnsupported; only a null type yields null.
 */
package pelrabex.entity.phone;

import pelrabex.entity.AstPeer;
import pelrabex.util.LOGGER;

import java.lang.reflect.Constructor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneByType {

    /**
     * Matches any type that starts with "polycom" and has at least one more character, so a bare
     * "polycom" does not match.
     */
    private static Pattern polycom = Pattern.compile("^polycom.+$");
    /**
     * Matches "gigaset-de" followed by exactly three digits, e.g. "gigaset-de900", and captures
     * "de900" as group 1.
     */
    private static Pattern gigaset = Pattern.compile("^gigaset-(de\\d{3})$");

    public static Phone getPhone(AstPeer p, String phTyp) {

        // A null type returns null before any matcher runs, because Pattern.matcher would throw on
        // null input.
        if (phTyp == null) {
            return null;
        } else {
            Class phoneClass = getClassByType(phTyp);

            if (phoneClass != null) {
                return getPhoneByClass(phoneClass, p, phTyp);
            } else {
                return new PhoneUnsupported(p, phTyp);
            }
        }
    }

    public static Class getClassByType(String phoneType) {

        LOGGER.out(6, "Found Phone " + phoneType, "PhoneByType");

        Matcher g = gigaset.matcher(phoneType);
        if (g.matches()) {

            // the model suffix selects the Gigaset class
            String extCls = g.group(1);
            // For "gigaset-de900" this builds "pelrabex.entity.phone.gigaset.PhoneGigaset_de900";
            // a model with no such class returns null, so getPhone falls back to PhoneUnsupported.
            String className = "pelrabex.entity.phone.gigaset.PhoneGigaset_" + extCls;

            try {
                Class clazz = Class.forName(className);
                LOGGER.out(6, "Phone is Class: " + clazz.getName(), "PhoneByType");

                return clazz;

            } catch (ClassNotFoundException ex) {
                LOGGER.out(6, "Could not find PhoneClass " + className, "PhoneByType");

                return null;
            }
        }

        Matcher p = polycom.matcher(phoneType);
        if (p.matches()) {
            // Every Polycom variant maps to this one class, whatever follows the prefix.
            String className = "pelrabex.entity.phone.polycom.PhonePolycom";
            try {
                Class clazz = Class.forName(className);
                LOGGER.out(6, "Phone is Class: " + clazz.getName(), "PhoneByType");

                return clazz;
                
            } catch (ClassNotFoundException ex) {
                LOGGER.out(6, "Could not find PhoneClass " + className, "PhoneByType");

                return null;
            }
        }

        // Types matching neither pattern return null, which getPhone turns into PhoneUnsupported.
        return null;
    }

    public static Phone getPhoneByClass(Class c, AstPeer p, String phTyp) {

        Constructor co;

        try {
            // The target class must declare a public constructor taking exactly (AstPeer, String),
            // since getConstructor finds only public constructors.
            co = c.getConstructor(new Class[]{AstPeer.class, String.class});

        } catch (NoSuchMethodException ex) {

            LOGGER.out(6, "Could not find Connstructor of PhoneClass " + c.getSimpleName(), "PhoneByType");

            return new PhoneUnsupported(p, phTyp);
        }

        //now try to create the Object
        Object obj = null;
        try {
            // Any failure from here on lands in the catch below, including an exception thrown by
            // the constructor or a cast failure for a class that is not a Phone.
            obj = co.newInstance(p, phTyp);

            return (Phone) obj;
        } catch (Exception ex) {

            LOGGER.out(6, "Could not create a Object of PhoneClass " + c.getSimpleName(), "PhoneByType");
            return new PhoneUnsupported(p, phTyp);
        }
    }
}
