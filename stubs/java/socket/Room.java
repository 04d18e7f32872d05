// Stand-in for the PieSocket channels SDK's Channel (com.piesocket:channels-sdk), which joins a room
// on PieSocket's websocket cluster. No cluster is reached from here: rooms live in this process, and
// an event published to a room id (publish) reaches the listeners of every connected room of that id
// that implement RoomListener, on the main thread. Connecting delivers "system:connected" the same
// way, after the caller has had the chance to add its listeners.
package socket;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class Room {
    private static final HashMap<String, List<Room>> CONNECTED = new HashMap<>();

    /** Event name to the listeners added for it. */
    public HashMap listeners;
    public String roomId;
    public Object logger;
    public Object options;
    public String instanceId;
    public boolean addPrevious;

    public void connect(String roomId) {
        this.roomId = roomId;
        synchronized (CONNECTED) {
            List<Room> rooms = CONNECTED.get(roomId);
            if (rooms == null) {
                rooms = new ArrayList<>();
                CONNECTED.put(roomId, rooms);
            }
            rooms.add(this);
        }
        deliver("system:connected", null);
    }

    public void disconnect() {
        synchronized (CONNECTED) {
            List<Room> rooms = CONNECTED.get(roomId);
            if (rooms != null) {
                rooms.remove(this);
            }
        }
    }

    /** Sends an event with its data to every connected room of this id. */
    public static void publish(String roomId, String event, String data) {
        List<Room> rooms;
        synchronized (CONNECTED) {
            List<Room> connected = CONNECTED.get(roomId);
            rooms = connected == null ? new ArrayList<Room>() : new ArrayList<>(connected);
        }
        for (Room room : rooms) {
            room.deliver(event, data);
        }
    }

    private void deliver(final String event, final String data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                HashMap current = listeners;
                Object forEvent = current == null ? null : current.get(event);
                if (!(forEvent instanceof List)) {
                    return;
                }
                for (Object listener : new ArrayList<Object>((List<?>) forEvent)) {
                    if (listener instanceof RoomListener) {
                        ((RoomListener) listener).handleEvent(event, data);
                    }
                }
            }
        });
    }
}
