// Stand-in for the PieSocket channels SDK's event listener (PieSocketEventListener): what a room's
// listeners are called with when an event reaches the room.
package socket;

public interface RoomListener {

    void handleEvent(String event, String data);
}
