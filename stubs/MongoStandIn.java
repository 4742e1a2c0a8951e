/*
 * Stand-in for a MongoDB server, which cannot be installed here: mongo-java-server with its
 * in-memory backend speaks the MongoDB wire protocol on 127.0.0.1. Data lives only as long as
 * the process. Port 27017, or the first argument.
 */

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoStandIn {

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 27017;
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind("127.0.0.1", port);
        System.out.println("MongoDB stand-in listening on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }
}
