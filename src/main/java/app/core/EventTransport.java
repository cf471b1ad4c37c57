/*
 * Encodes log events and sends them through transports from TransportRuntime. The constructor
 * initialises the runtime, gets one factory and wraps two SenderProviders in Providers, the first
 * only when json is a supported format. log picks a sender by config.format and calls
 * encodeLogEvent, which marks the builder, attaches options to the owner and encodes an
 * EventProjection into a Payload.
 */
package app.core;

import android.content.Context;

import app.callback.ModelCallback;
import app.db.DatabaseOwner;
import app.di.Provider;
import app.proto.ProtoBuilder;
import app.transport.Destination;
import app.transport.Encoding;
import app.transport.Payload;
import app.transport.Transport;
import app.transport.TransportFactory;
import app.transport.TransportRuntime;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public final class EventTransport implements EventLogger {
   public final TransportConfig config;
   /**
    * Stays null when json is absent from Destination.SUPPORTED_FORMATS at construction.
    */
   public Provider jsonSender;
   public final Provider protoSender;

   public EventTransport(Context ctx, TransportConfig config) {
      this.config = config;
      Destination destination = Destination.TRANSPORT;
      TransportRuntime.initialize(ctx);
      TransportFactory factory = TransportRuntime.getInstance().newFactory(destination);
      if (Destination.SUPPORTED_FORMATS.contains(new Encoding("json"))) {
         this.jsonSender = new Provider(new SenderProvider(factory, 0));
      }

      this.protoSender = new Provider(new SenderProvider(factory, 1));
   }

   public static Payload encodeLogEvent(TransportConfig config, ModelCallback event) {
      // requireJsonFormat is set true only for format 0: 0 ^ 1 = 1 gives true, while 1 ^ 1 = 0 and
      // 2 ^ 1 = 3 give false.
      int format = config.format;
      ((LogEventBuilder) event.builder).requireJsonFormat = 1 == (format ^ 1);
      LogEventBuilder builder = (LogEventBuilder) event.builder;
      builder.before = Boolean.FALSE;
      LogEventOptions options = new LogEventOptions(builder);
      ((DatabaseOwner) event.owner).options = options;
      byte[] bytes;

      try {
         EncoderSetup.prepare();
         CodecConfigurator identity = CodecConfigurator.INSTANCE;
         // Format 0 configures a ProtoBuilder that ignores unknown annotations and converts its
         // output to UTF-8 bytes. Any other format encodes through a NamedNode built from copies
         // of the registry's maps.
         if (format == 0) {
            EventProjection projection = new EventProjection((DatabaseOwner) event.owner);
            ProtoBuilder var5 = new ProtoBuilder();
            identity.configure(var5);
            var5.ignoreUnknownAnnotations = true;
            bytes = new com.google.android.gms.internal.aicore.q_2(var5).b(projection).getBytes("utf-8");
         } else {
            EventProjection projection = new EventProjection((DatabaseOwner) event.owner);
            CodecRegistry var6 = new CodecRegistry();
            identity.configure(var6);
            bytes = new NamedNode(new HashMap(var6.factories), new HashMap(var6.overrides), var6.defaultFactory).encode(projection);
         }
      } catch (UnsupportedEncodingException e) {
         // The original exception is kept as the cause.
         throw new UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", e);
      }

      return Payload.of(bytes);
   }

   @Override
   public final void log(ModelCallback event) {
      TransportConfig config = this.config;
      // With format 0 and no json sender, the event is dropped before encodeLogEvent runs, so its
      // builder and owner stay untouched; every other format goes to protoSender.
      if (config.format == 0) {
         Provider sender = this.jsonSender;
         if (sender != null) {
            ((Transport) sender.get()).send(encodeLogEvent(config, event));
         }
         return;
      }
      ((Transport) this.protoSender.get()).send(encodeLogEvent(config, event));
   }
}
