/*
 * Runs without an Android host and checks how the reference classes behave when Kotlin reflection
 * is absent. References compare by their wrapped class, or by owner class, name, signature and
 * receiver, and not by their concrete type. Their text ends with a note that reflection is
 * missing, and getReflected returns the reference itself. set and kotlinClass fall back as far as
 * the owner class allows. Two LambdaReference subclasses supply one Function1 and one plain
 * interface whose names the text must give.
 */
package reflect.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import errors.ReflectionNotAvailableError;
import kotlin.jvm.functions.Function1;
import model.PropertyOwner;
import org.junit.Test;
import reflect.KCallable;

public class CallableReferenceTest
{
    /**
     * Passes arity 1 up. Its text should name the generic interface, with Function1 shortened and
     * the type arguments in full, for example Function1<java.lang.String, java.lang.Integer>.
     */
    static final class Length extends LambdaReference implements Function1<String, Integer>
    {
        Length() { super(1); }

        @Override public Integer invoke(String s) { return s.length(); }
    }

    /**
     * Implements only Comparable, so its text keeps the full interface name java.lang.Comparable.
     */
    static final class Plain extends LambdaReference implements Comparable<String>
    {
        Plain() { super(2); }

        @Override public int compareTo(String s) { return 0; }
    }

    @Test
    public void classReferencesAreEqualByWrappedClassAndSaySoInText()
    {
        assertEquals(new ClassReference(String.class), new ClassReference(String.class));
        // Two references to a null class are equal as well, so equals has to handle a null wrapped
        // class.
        assertEquals(new ClassReference(null), new ClassReference(null));
        assertNotEquals(new ClassReference(String.class), new ClassReference(Integer.class));
        // A ClassReference is not equal to the bare Class it wraps.
        assertNotEquals(new ClassReference(String.class), String.class);
        assertEquals("class java.lang.String (Kotlin reflection is not available)",
                new ClassReference(String.class).toString());
    }

    @Test
    public void propertyReferencesCompareClassNameSignatureAndReceiver()
    {
        StringBuilder receiver = new StringBuilder();
        PropertyOwner bound = new PropertyOwner(receiver, StringBuilder.class, "length", "length()I");
        MutablePropertyReference mutable =
                new MutablePropertyReference(receiver, StringBuilder.class, "length", "length()I");

        // The two subclasses are equal because the comparison covers owner class, name, signature
        // and receiver; the next four lines each change one of these and lose equality.
        assertEquals(bound, mutable);
        assertEquals(bound.hashCode(), mutable.hashCode());
        // A second, empty StringBuilder is a different receiver, since StringBuilder compares by
        // identity.
        assertNotEquals(bound, new PropertyOwner(new StringBuilder(), StringBuilder.class, "length", "length()I"));
        assertNotEquals(bound, new PropertyOwner(receiver, StringBuilder.class, "capacity", "length()I"));
        assertNotEquals(bound, new PropertyOwner(receiver, StringBuilder.class, "length", "capacity()I"));
        assertNotEquals(bound, new PropertyOwner(receiver, String.class, "length", "length()I"));
        // The text uses only the property name, not the class or the signature.
        assertEquals("property length (Kotlin reflection is not available)", bound.toString());
        // Without Kotlin reflection, getReflected returns the reference itself.
        assertSame(bound, bound.getReflected());
        assertSame(mutable, mutable.getReflected());
    }

    @Test
    public void settingAMutablePropertyNeedsKotlinReflection()
    {
        MutablePropertyReference mutable = new MutablePropertyReference(null, String.class, "x", "getX()");

        assertThrows(ReflectionNotAvailableError.class, () -> mutable.set("y"));
    }

    @Test
    public void boundReceiverNameIsTheOwnersSimpleClassName()
    {
        // The name comes from the receiver's runtime class, StringBuilder, not from the declared
        // owner CharSequence.
        assertEquals("StringBuilder",
                new PropertyOwner(new StringBuilder(), CharSequence.class, "length", "length()I").getBoundReceiverName());
    }

    @Test
    public void lambdasKeepArityAndNameTheirInterface()
    {
        assertEquals(1, new Length().getArity());
        assertEquals("Function1<java.lang.String, java.lang.Integer>", new Length().toString());
        assertEquals("java.lang.Comparable<java.lang.String>", new Plain().toString());
    }

    @Test
    public void kotlinClassFollowsOwnerClassAndJavaOnly()
    {
        // An anonymous subclass must supply computeReflected, and returning itself is enough here.
        // Its kotlinClass should wrap the String owner.
        CallableReference kotlin = new CallableReference(null, String.class, "f", "f()", false)
        {
            @Override public KCallable computeReflected() { return this; }
        };

        // A null owner class gives a null kotlinClass, while a String owner gives a ClassReference
        // equal to one built directly for String.
        assertNull(new MutablePropertyReference(null, null, "x", "getX()").kotlinClass());
        assertEquals(new ClassReference(String.class),
                new MutablePropertyReference(null, String.class, "x", "getX()").kotlinClass());
        assertEquals(String.class, kotlin.kotlinClass().getJavaClass());
    }
}
