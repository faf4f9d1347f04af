// Written for 012_dradedex (the EMF model code was not in the sources): builds the EPackages of
// the model from the model interfaces and enums, so EMF's reflective API, copying and resource
// loading and saving work on them.
package com.dradedex.hammer.model.emf;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.util.ExtendedMetaData;
import org.eclipse.emf.ecore.util.FeatureMap;

/**
 * Builds Ecore classifiers and features from Java model interfaces and enums, using reflection
 * over their getters. The maps below are shared by all the specs given to one build call, so a
 * getter in one package can point at a type from another.
 */
public class ModelBuilder {

    /**
     * One package to build: the EPackage object, its names and its interfaces and enums.
     */
    public static class PackageSpec {
        final EPackage ePackage;
        final String name;
        final String nsURI;
        final String nsPrefix;
        final Class<?>[] classes;
        /**
         * When true, each feature also gets ExtendedMetaData XML names through annotate.
         */
        final boolean xml;

        public PackageSpec(EPackage ePackage, String name, String nsURI, String nsPrefix, boolean xml, Class<?>... classes) {
            this.ePackage = ePackage;
            this.name = name;
            this.nsURI = nsURI;
            this.nsPrefix = nsPrefix;
            this.classes = classes;
            this.xml = xml;
        }
    }

    private static final EcorePackage ECORE = EcorePackage.eINSTANCE;
    private static final EcoreFactory FACTORY = EcoreFactory.eINSTANCE;

    /**
     * Maps each Java interface or enum to its classifier, across every spec given to build. Later
     * passes look up supertypes and feature types here.
     */
    private final Map<Class<?>, EClassifier> classifiers = new LinkedHashMap<>();
    private final Map<Class<?>, PackageSpec> owners = new HashMap<>();
    /**
     * Holds the element types of all EList getters. A single-valued getter of one of these types
     * becomes a non-containment reference, because the object is owned by the list.
     */
    private final Set<Class<?>> ownedInLists = new HashSet<>();

    /**
     * Runs as four passes over all specs. The first creates every classifier, the second collects
     * list element types, the third links supertypes, and the fourth adds features and registers
     * the package. Features need both the full classifier map and the full ownedInLists set, so
     * the passes must stay in this order.
     */
    public void build(PackageSpec... specs) {
        for (PackageSpec spec : specs) {
            spec.ePackage.setName(spec.name);
            spec.ePackage.setNsURI(spec.nsURI);
            spec.ePackage.setNsPrefix(spec.nsPrefix);
            for (Class<?> c : spec.classes) {
                // An enum here must implement Enumerator, because createEnum casts each constant
                // to it.
                EClassifier classifier = c.isEnum() ? createEnum(c) : createClass(c);
                spec.ePackage.getEClassifiers().add(classifier);
                classifiers.put(c, classifier);
                owners.put(c, spec);
            }
        }
        for (PackageSpec spec : specs) {
            for (Class<?> c : spec.classes) {
                if (!c.isEnum()) {
                    for (Method m : accessors(c)) {
                        Type t = m.getGenericReturnType();
                        // Only getters whose return type is a parameterized EList with a plain
                        // class argument are counted. For example, EList<Foo> adds Foo.
                        if (t instanceof ParameterizedType && EList.class.isAssignableFrom(m.getReturnType())) {
                            Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                            if (arg instanceof Class) {
                                ownedInLists.add((Class<?>) arg);
                            }
                        }
                    }
                }
            }
        }
        for (PackageSpec spec : specs) {
            for (Class<?> c : spec.classes) {
                if (!c.isEnum()) {
                    EClass eClass = (EClass) classifiers.get(c);
                    // Only direct interfaces that are themselves built here become supertypes.
                    // Other interfaces, such as library ones, add nothing.
                    for (Class<?> s : c.getInterfaces()) {
                        if (classifiers.get(s) instanceof EClass) {
                            eClass.getESuperTypes().add((EClass) classifiers.get(s));
                        }
                    }
                }
            }
        }
        for (PackageSpec spec : specs) {
            for (Class<?> c : spec.classes) {
                if (!c.isEnum()) {
                    // Features are added after all supertypes are linked, so the name check in
                    // addFeatures can see features of supertypes filled earlier in this pass.
                    addFeatures(spec, c, (EClass) classifiers.get(c));
                }
            }
            // Registering by namespace URI lets EMF resources find the package when loading. A
            // second put with the same URI replaces the earlier entry.
            EPackage.Registry.INSTANCE.put(spec.nsURI, spec.ePackage);
        }
    }

    private EClass createClass(Class<?> c) {
        EClass eClass = FACTORY.createEClass();
        eClass.setName(c.getSimpleName());
        // The instance class ties the EClass to the Java interface, so EMF's reflective and typed
        // views agree.
        eClass.setInstanceClass(c);
        return eClass;
    }

    private EEnum createEnum(Class<?> c) {
        EEnum eEnum = FACTORY.createEEnum();
        eEnum.setName(c.getSimpleName());
        eEnum.setInstanceClass(c);
        for (Object constant : c.getEnumConstants()) {
            Enumerator e = (Enumerator) constant;
            EEnumLiteral literal = FACTORY.createEEnumLiteral();
            literal.setName(e.getName());
            literal.setValue(e.getValue());
            literal.setLiteral(e.getLiteral());
            // Storing the Java constant as the literal's instance makes eGet return the enum
            // constant itself.
            literal.setInstance(e);
            eEnum.getELiterals().add(literal);
        }
        return eEnum;
    }

    /**
     * The getters a model interface declares itself, by feature name.
     */
    static List<Method> accessors(Class<?> c) {
        List<Method> result = new ArrayList<>();
        Method[] methods = c.getDeclaredMethods();
        // getDeclaredMethods has no fixed order, so sorting by name keeps feature order the same
        // on every run.
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method m : methods) {
            if (Modifier.isStatic(m.getModifiers()) || m.isDefault() || m.getParameterCount() != 0) {
                continue;
            }
            String n = m.getName();
            // EMF-style isSetX methods are skipped when getX or isX exists. For example, isSetName
            // is dropped next to getName. isSetup, with no getup or isup, reaches the check below
            // and is kept only if it returns a boolean.
            if (n.startsWith("isSet") && n.length() > 5 && hasGetter(c, n.substring(5))) {
                continue;
            }
            // A getter needs at least one character after "get", or after "is" with a boolean or
            // Boolean result.
            if ((n.startsWith("get") && n.length() > 3) || (n.startsWith("is") && n.length() > 2
                    && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class))) {
                result.add(m);
            }
        }
        return result;
    }

    private static boolean hasGetter(Class<?> c, String property) {
        // Unlike accessors, this search uses getMethods, so public getters inherited from
        // superinterfaces also count.
        for (Method m : c.getMethods()) {
            if (m.getParameterCount() == 0 && (m.getName().equals("get" + property) || m.getName().equals("is" + property))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The "is" or "get" prefix is removed, then one trailing underscore, then the first character
     * is lower-cased. For example, isDisabled gives "disabled", getClass_ gives "class" and
     * getXMLNSPrefixMap gives "xMLNSPrefixMap".
     */
    public static String featureName(String getter) {
        String p = getter.startsWith("is") ? getter.substring(2) : getter.substring(3);
        if (p.endsWith("_")) {
            p = p.substring(0, p.length() - 1);
        }
        if (p.length() > 1 && Character.isUpperCase(p.charAt(1))) {
            return p.substring(0, 1).toLowerCase() + p.substring(1);
        }
        return p.substring(0, 1).toLowerCase() + p.substring(1);
    }

    private void addFeatures(PackageSpec spec, Class<?> c, EClass eClass) {
        for (Method m : accessors(c)) {
            String name = featureName(m.getName());
            // A name already on the class is skipped. For example, both getX and isX map to "x",
            // and sorting puts getX first, so getX decides the feature.
            if (eClass.getEStructuralFeature(name) != null) {
                continue;
            }
            EStructuralFeature feature = createFeature(spec, eClass, name, m);
            if (feature != null) {
                eClass.getEStructuralFeatures().add(feature);
                if (spec.xml) {
                    annotate(feature);
                }
            }
        }
    }

    /**
     * Cases are tried in this order: feature maps, EMaps, ELists, then single model references,
     * then single attributes.
     */
    private EStructuralFeature createFeature(PackageSpec spec, EClass owner, String name, Method m) {
        Class<?> raw = m.getReturnType();
        Type generic = m.getGenericReturnType();
        if (FeatureMap.class.isAssignableFrom(raw)) {
            EAttribute a = attribute(name, ECORE.getEFeatureMapEntry());
            // Feature maps are always many-valued attributes of Ecore's feature map entry type.
            a.setUpperBound(-1);
            return a;
        }
        if (EMap.class.isAssignableFrom(raw)) {
            // The EMap return type must be parameterized. Only the value argument is used, because
            // mapEntryClass always builds a String-keyed entry.
            Type[] args = ((ParameterizedType) generic).getActualTypeArguments();
            EReference r = FACTORY.createEReference();
            r.setName(name);
            r.setContainment(true);
            r.setUpperBound(-1);
            r.setEType(mapEntryClass(spec, (Class<?>) args[1]));
            return r;
        }
        if (EList.class.isAssignableFrom(raw)) {
            // A raw EList is treated as a list of Object, and an argument such as List<String> is
            // reduced to its raw type.
            Type arg = generic instanceof ParameterizedType ? ((ParameterizedType) generic).getActualTypeArguments()[0] : Object.class;
            Class<?> element = arg instanceof Class ? (Class<?>) arg
                    : arg instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) arg).getRawType() : Object.class;
            if (element == FeatureMap.Entry.class) {
                EAttribute a = attribute(name, ECORE.getEFeatureMapEntry());
                a.setUpperBound(-1);
                return a;
            }
            EClassifier type = classifiers.get(element);
            // Lists of model classes, Object or EObject become many-valued containment references.
            // Object and EObject are typed as EObject.
            if (type instanceof EClass || element == Object.class || element == EObject.class) {
                EReference r = FACTORY.createEReference();
                r.setName(name);
                r.setContainment(true);
                r.setUpperBound(-1);
                r.setEType(type instanceof EClass ? type : ECORE.getEObject());
                return r;
            }
            // Other list elements become many-valued attributes of an enum or a mapped data type.
            EAttribute a = attribute(name, type != null ? type : dataType(element));
            a.setUpperBound(-1);
            return a;
        }
        EClassifier type = classifiers.get(raw);
        if (type instanceof EClass || raw == EObject.class) {
            EReference r = FACTORY.createEReference();
            r.setName(name);
            // A single model reference contains its target unless that type appears as a list
            // element somewhere. In that case the list owns the object and this reference only
            // points at it.
            r.setContainment(!ownedInLists.contains(raw));
            r.setEType(type != null ? type : ECORE.getEObject());
            return r;
        }
        EAttribute a = attribute(name, type != null ? type : dataType(raw));
        // Non-primitive attributes are unsettable, so EMF tracks whether a value was set apart
        // from the value itself.
        a.setUnsettable(!raw.isPrimitive());
        // Attributes of other Java types map to EJavaObject and are marked transient, so they are
        // not saved. Enums and the plain types in isSerializable are saved.
        if (!(type instanceof EEnum) && !isSerializable(raw)) {
            a.setTransient(true);
        }
        return a;
    }

    private EClass mapEntryClass(PackageSpec spec, Class<?> valueType) {
        // One entry class is made per value type and package. For example, a value type Foo gives
        // "StringToFooMap", and it is reused on later calls.
        String name = "StringTo" + valueType.getSimpleName() + "Map";
        EClassifier existing = spec.ePackage.getEClassifier(name);
        if (existing != null) {
            return (EClass) existing;
        }
        if (valueType == String.class) {
            // String values use Ecore's built-in string-to-string entry instead of a new class.
            return ECORE.getEStringToStringMapEntry();
        }
        EClass entry = FACTORY.createEClass();
        entry.setName(name);
        // EMF treats a class whose instance class is java.util.Map$Entry, with key and value
        // features, as a map entry.
        entry.setInstanceClassName("java.util.Map$Entry");
        entry.getEStructuralFeatures().add(attribute("key", ECORE.getEString()));
        EReference value = FACTORY.createEReference();
        value.setName("value");
        // the same value may sit in several maps (a forecast's impacts and its failed impacts)
        value.setContainment(false);
        value.setEType(classifiers.get(valueType));
        entry.getEStructuralFeatures().add(value);
        spec.ePackage.getEClassifiers().add(entry);
        return entry;
    }

    private static EAttribute attribute(String name, EClassifier type) {
        EAttribute a = FACTORY.createEAttribute();
        a.setName(name);
        a.setEType(type);
        return a;
    }

    private static boolean isSerializable(Class<?> c) {
        // These are the types whose attribute values are written out. Types not listed here become
        // transient in createFeature.
        return c.isPrimitive() || c == String.class || Number.class.isAssignableFrom(c) || c == Boolean.class
                || c == Date.class || c == Character.class;
    }

    private static EDataType dataType(Class<?> c) {
        if (c == String.class) return ECORE.getEString();
        if (c == int.class) return ECORE.getEInt();
        if (c == Integer.class) return ECORE.getEIntegerObject();
        if (c == boolean.class) return ECORE.getEBoolean();
        if (c == Boolean.class) return ECORE.getEBooleanObject();
        if (c == long.class) return ECORE.getELong();
        if (c == Long.class) return ECORE.getELongObject();
        if (c == double.class) return ECORE.getEDouble();
        if (c == Double.class) return ECORE.getEDoubleObject();
        if (c == float.class) return ECORE.getEFloat();
        if (c == Float.class) return ECORE.getEFloatObject();
        if (c == short.class) return ECORE.getEShort();
        if (c == Short.class) return ECORE.getEShortObject();
        if (c == Date.class) return ECORE.getEDate();
        if (c == BigInteger.class) return ECORE.getEBigInteger();
        if (c == BigDecimal.class) return ECORE.getEBigDecimal();
        // Any type not listed falls back to EJavaObject, which createFeature then marks transient
        // unless it is an enum.
        return ECORE.getEJavaObject();
    }

    /**
     * XML names: single plain values are attributes, everything else is an element of the
     * feature's name; feature maps are the groups their lists are kept in.
     */
    private static void annotate(EStructuralFeature feature) {
        // A feature map named "mixed" holds an element's mixed content. Any other feature map
        // becomes a group named "<feature>:group", which XmlMetaData fills with member lists.
        ExtendedMetaData md = ExtendedMetaData.INSTANCE;
        if (feature.getEType() == ECORE.getEFeatureMapEntry()) {
            if (feature.getName().equals("mixed")) {
                md.setName(feature, ":mixed");
                md.setFeatureKind(feature, ExtendedMetaData.ELEMENT_WILDCARD_FEATURE);
            } else {
                md.setName(feature, feature.getName() + ":group");
                md.setFeatureKind(feature, ExtendedMetaData.GROUP_FEATURE);
            }
        } else if (feature instanceof EAttribute && !feature.isMany()) {
            // Single-valued attributes are written as XML attributes named after the feature.
            md.setName(feature, feature.getName());
            md.setFeatureKind(feature, ExtendedMetaData.ATTRIBUTE_FEATURE);
        } else {
            md.setName(feature, feature.getName());
            // Lists and references are written as elements in the namespace of the owning class's
            // package.
            md.setNamespace(feature, feature.getEContainingClass().getEPackage().getNsURI());
            md.setFeatureKind(feature, ExtendedMetaData.ELEMENT_FEATURE);
        }
    }
}
