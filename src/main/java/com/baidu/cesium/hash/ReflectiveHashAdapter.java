package com.baidu.cesium.hash;

import java.lang.reflect.Method;

/*
* This adapter derives its hash value from a hash class that is located and driven by reflection.
* The class and method names are stored encrypted and are decrypted when the handle is created.
* If anything fails, the digest falls back to 0xffffffff.
*/
public final class ReflectiveHashAdapter extends HashAdapterBase
    {
    // handle used to locate and call the hash implementation by reflection
    public ReflectiveHashHandle reflector;

    // constructor
    public ReflectiveHashAdapter(int variant, int seed)
        {
        // parameters
        this.mask = 0xffffffffffL;
        this.byteLength = (this.bitLength = 32) / 8;
        this.seed = seed;
        this.variant = variant;

        // The lookup runs once per adapter, here; if it fails, the handle keeps null fields and
        // the constructor still returns.
        this.reflector = new ReflectiveHashHandle();
        }

    // digest that feeds the input to the reflected hash instance and reads its value
    @Override
    public ByteBlockState digest(byte[] input, int offset, int length)
        {
        // Returned when any step below throws, including the NullPointerException from a failed
        // lookup, so a failure looks the same as a real hash of 0xffffffff.
        long result = 0xffffffffL;

        try
            {
            // instantiate the target hash type from the reflection parameters
            Object target = ReflectiveHashHandle.createTarget(this.reflector);
            // hash the data using the instantiated hash object
            ReflectiveHashHandle.invokeDigest(this.reflector, target, input, offset, length);
            // get the result from the hash object
            result = ReflectiveHashHandle.invokeResult(this.reflector, target);
            }
        catch(Exception ex)
            {
            }

        return ByteBlockState.fromLongs(new long[] { result });
        }

    // holds the reflected hash class and its update and value methods
    public static class ReflectiveHashHandle
        {
        public Class hashClass;                // the class definition returned by fetching the class
        public Method hashMethod;              // the update function
        public Method valueMethod;             // the result fetching function

        // constructor
        public ReflectiveHashHandle()
            {
            // Exceptions from the lookup are caught inside; the fields below then stay null.
            initReflection();
            }

        // feeds data to the given hash object
        public static void invokeDigest(ReflectiveHashHandle instance, Object target, byte[] input, int offset, int length) throws ReflectionUtil.ReflectionException
            {
            instance.invokeUpdate(target, input, offset, length);
            }

        // reads the value of the given hash object
        public static long invokeResult(ReflectiveHashHandle instance, Object target) throws ReflectionUtil.ReflectionException
            {
            return instance.readResult(target);
            }

        // creates a new hash object
        public static Object createTarget(ReflectiveHashHandle instance) throws IllegalAccessException, InstantiationException
            {
            return instance.newInstance();
            }

        // fed the target instance and parameter data; this calls the update method of the wrapped hash type
        public final void invokeUpdate(Object target, byte[] input, int offset, int length) throws ReflectionUtil.ReflectionException
            {
            try
                {
                // The int arguments are boxed for invoke and must fit the (byte[], int, int)
                // signature found in initReflection.
                this.hashMethod.invoke(target, input, offset, length);
                }
            catch(Exception ex)
                {
                // The cause is dropped; callers see only an empty message.
                throw new ReflectionUtil.ReflectionException("");
                }
            }

        // fed the target instance, this calls the result method of the wrapped hash type
        public final long readResult(Object target) throws ReflectionUtil.ReflectionException
            {
            try
                {
                // The method must return a boxed Long; any other return type fails the cast and
                // becomes a ReflectionException.
                return (long)this.valueMethod.invoke(target);
                }
            catch(Exception ex)
                {
                throw new ReflectionUtil.ReflectionException("");
                }
            }

        // this instantiates the target hash type
        public final Object newInstance() throws IllegalAccessException, InstantiationException
            {
            // Needs an accessible no-argument constructor; a null hashClass throws
            // NullPointerException, which digest catches.
            return this.hashClass.newInstance();
            }

        // this sets up the reflection operations; the names are pulled from encrypted members in the
        // HashAdapterNames class
        public final void initReflection()
            {
            // Object's class loader is null, so Class.forName searches only the bootstrap loader;
            // true runs the class's static initializers.
            try
                {
                // get the hash class; the class names are encrypted for obscurity purposes
                this.hashClass = Class.forName(ReflectionUtil.decryptToString(HashAdapterNames.hashClassName()), true, Object.class.getClassLoader());
                // get the hidden method name, which will be invoked by reflection
                String npath = ReflectionUtil.decryptToString(HashAdapterNames.hashMethodName());
                // get a matching accessor; if the name or signature is invalid this will throw to the catch block
                this.hashMethod = ReflectionUtil.findMethod(this.hashClass, npath, new Class[] { byte[].class, Integer.TYPE, Integer.TYPE} );
                // get the result method name
                npath = ReflectionUtil.decryptToString(HashAdapterNames.valueMethodName());
                // A null parameter array matches only a method with no parameters.
                this.valueMethod = ReflectionUtil.findMethod(this.hashClass, npath, null);
                }
            catch(Exception ex)
                {
                // Only the stack trace is printed; any field not reached before the failure stays
                // null.
                ex.printStackTrace();
                }
            }
        }

}
