// Stand-in for the RTB (real-time bidding) server named by the ad configuration's RTB provider
// params ("rtbEndpoint", posted to by rtb.RtbProvider). The ad networks that bid can't be had here:
// a readable RTBRequest is answered with an RTBResponse that holds no offer; an unreadable request
// gets status 400.
package standin;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.zenralix.uniads.proto.nano.RTBProto$RTBRequest;
import com.zenralix.uniads.proto.nano.RTBProto$RTBResponse;

import java.io.IOException;

public class RtbHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            RTBProto$RTBRequest.parseFrom(StandInServer.body(exchange));
        } catch (InvalidProtocolBufferNanoException e) {
            StandInServer.send(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        StandInServer.send(exchange, 200, "application/x-protobuf", MessageNano.toByteArray(new RTBProto$RTBResponse()));
    }
}
