/*
 * Stand-in for EGL, for the runs under Robolectric, which has none: getEGL() hands out an EGL10
 * that answers every call with false, 0 or null. The opengl-api jar's own EGLContext only throws
 * "Stub!"; this one comes first on the test classpath.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
	private static final EGL EGL = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
			new Class<?>[] {EGL10.class}, new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) {
					Class<?> tipo = method.getReturnType();
					// eglGetError answers 0 here, not EGL_SUCCESS as a working EGL would.
					return tipo == boolean.class ? Boolean.FALSE : tipo == int.class ? Integer.valueOf(0) : null;
				}
			});

	public static EGL getEGL() {
		return EGL;
	}

	public abstract GL getGL();
}
