package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface of the launcher's theme service, in the form AIDL generates.
 */
public interface ThemeServiceInterface extends IInterface {

	abstract class ServiceStub extends Binder implements ThemeServiceInterface {
		/**
		 * The stub is registered and looked up under this string, so a binder attached under any
		 * other name is always wrapped in a Proxy.
		 */
		private static final String DESCRIPTOR = "unnamed.ThemeServiceInterface";

		public ServiceStub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Null for a null binder, the local interface when the binder lives in this process, else a
		 * proxy over the binder.
		 */
		public static ThemeServiceInterface asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			// instanceof also turns away a local interface registered under this descriptor but of
			// another type.
			if (local instanceof ThemeServiceInterface) {
				return (ThemeServiceInterface) local;
			}
			return new Proxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static class Proxy implements ThemeServiceInterface {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}
		}
	}
}
