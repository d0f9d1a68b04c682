/*
 * Feeds Bluetooth discovery broadcasts to the app and checks what BluetoothScanReceiver builds
 * from them. Each found device must become a SignalProperty carrying its name, address, class,
 * type, bond state, RSSI and the last known GPS fix. In background mode a finished discovery must
 * also store the readings in the bluetooth table and hand the batch to
 * MeasurementScheduler.latestResults. The scheduler state, results map and LocationMonitor
 * coordinates are static, so setUp resets them and sets a known GPS location before each test.
 */
package app.scan.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import app.config.DatabaseUtil;
import app.signal.SignalProperty;
import fr.inria.es.electrosmart.monitors.MeasurementScheduler;
import fr.inria.es.electrosmart.monitors.MeasurementScheduler.SchedulerState;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BluetoothScanReceiverTest {
    /**
     * Key under which the scheduler keeps the Bluetooth batch.
     */
    private static final MeasurementScheduler.MonitorType BT = MeasurementScheduler.MonitorType.BLUETOOTH_MONITOR;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The map is static and outlives a test, so an earlier batch could otherwise satisfy or
        // break these checks.
        MeasurementScheduler.latestResults.clear();
        // Zeroed so that 43.6 and 7.07 in the readings can only come from the GPS fix set below.
        LocationMonitor.latitude = LocationMonitor.longitude = 0;
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(43.6);
        location.setLongitude(7.07);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Builds and delivers one broadcast. With an address, it attaches a remote device named "dev"
     * plus the address's first character, of classic type and bonded, along with the given class.
     * A null address or RSSI leaves that extra out. The looper is drained so the receiver has run
     * before the intent is returned.
     */
    private Intent send(String action, String address, Integer rssi, BluetoothClass btClass) {
        // Restricts delivery to this app's registered receivers.
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        if (address != null) {
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
            shadowOf(device).setName("dev" + address.charAt(0));
            shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
            shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
            intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_CLASS, btClass);
        }
        if (rssi != null) {
            // EXTRA_RSSI is carried as a short, so -60 is put as a short -60.
            intent.putExtra(BluetoothDevice.EXTRA_RSSI, rssi.shortValue());
        }
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return intent;
    }

    /** Background scan: readings carry the device values and location, are stored, and reach the scheduler. */
    @Test
    public void backgroundScanStoresAndHandsBatchToScheduler() {
        MeasurementScheduler.schedulerState = SchedulerState.BACKGROUND;
        send(BluetoothAdapter.ACTION_DISCOVERY_STARTED, null, null, null);
        send(BluetoothDevice.ACTION_FOUND, "00:11:22:33:44:55", -60, new BluetoothClass(0x20C));
        // No RSSI and no class: the second reading must then hold Integer.MAX_VALUE for both dbm
        // and lac.
        send(BluetoothDevice.ACTION_FOUND, "66:77:88:99:AA:BB", null, null);
        send(BluetoothAdapter.ACTION_DISCOVERY_FINISHED, null, null, null);

        List<SignalProperty> batch = MeasurementScheduler.latestResults.get(BT);
        assertEquals(2, batch.size());
        SignalProperty first = batch.get(0);
        assertEquals("dev0", first.deviceName);
        assertEquals("00:11:22:33:44:55", first.address);
        // The reading keeps the device class in its lac field and the device type in psc.
        assertEquals(0x20C, first.lac);
        assertEquals(BluetoothDevice.DEVICE_TYPE_CLASSIC, first.psc);
        assertEquals(BluetoothDevice.BOND_BONDED, first.bondState);
        assertEquals(-60, first.dbm);
        assertEquals("dev6", batch.get(1).deviceName);
        assertEquals(Integer.MAX_VALUE, batch.get(1).dbm);
        assertEquals(Integer.MAX_VALUE, batch.get(1).lac);
        for (SignalProperty reading : batch) {
            assertEquals(43.6, reading.latitude, 1e-9);
            assertEquals(7.07, reading.longitude, 1e-9);
        }
        // Ordering by bt_address puts 00:… before 66:…, so the cursor rows follow the batch order.
        try (Cursor c = DatabaseUtil.getDatabase().query("bluetooth", new String[]{"bt_address", "dbm", "latitude"},
                null, null, null, null, "bt_address")) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("00:11:22:33:44:55", c.getString(0));
            assertEquals(-60, c.getInt(1));
            assertEquals(43.6, c.getDouble(2), 1e-9);
            c.moveToNext();
            // The missing RSSI is stored in the table as Integer.MAX_VALUE too.
            assertEquals(Integer.MAX_VALUE, c.getInt(1));
        }
    }

    /** Foreground scan keeps the batch from the scheduler; a new discovery empties the receiver's list. */
    @Test
    public void foregroundScanKeepsBatchAndNewDiscoveryEmptiesList() {
        MeasurementScheduler.schedulerState = SchedulerState.FOREGROUND;
        send(BluetoothAdapter.ACTION_DISCOVERY_STARTED, null, null, null);
        send(BluetoothDevice.ACTION_FOUND, "00:11:22:33:44:55", -60, null);
        Intent finished = send(BluetoothAdapter.ACTION_DISCOVERY_FINISHED, null, null, null);
        // In foreground the finished discovery must not place a batch in latestResults.
        assertFalse(MeasurementScheduler.latestResults.containsKey(BT));

        // The receiver instance registered for the finished action is fetched so its devices list
        // can be read; it must still hold the one device after finishing.
        BluetoothScanReceiver receiver = (BluetoothScanReceiver) shadowOf(app).getReceiversForIntent(finished).get(0);
        assertEquals(1, receiver.devices.size());
        send(BluetoothAdapter.ACTION_DISCOVERY_STARTED, null, null, null);
        // A new discovery start must empty that list.
        assertTrue(receiver.devices.isEmpty());
    }
}
