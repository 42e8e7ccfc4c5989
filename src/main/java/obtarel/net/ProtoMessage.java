/*
 * Wraps an immutable protobuf DynamicMessage behind the GeneratedMessage API, so the concrete
 * message classes can offer typed getters and builders while every read, write and serialization
 * goes through the DynamicMessage. Subclasses read fields by name through field, message, list,
 * messages and count, and each of these resolves the name against the descriptor with fd. The
 * nested Builder fills a DynamicMessage.Builder whose descriptor comes from ProtoSchema, then
 * passes the built result to a factory, usually the subclass constructor. Each concrete class must
 * declare a public static newBuilder(), because newBuilderForType finds it by reflection, and
 * toBuilder, getDefaultInstanceForType and the parser all depend on that.
 */
package obtarel.net;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Base of the credit server's messages. The screens use them as protobuf's generated messages
 * ({@link GeneratedMessage} and its Builder); here each one keeps its fields in a {@link DynamicMessage} of the
 * descriptor {@link ProtoSchema} builds, so the wire format is protobuf's own.
 */
public abstract class ProtoMessage extends GeneratedMessage {

    /**
     * Holds every field value and is never replaced after construction.
     */
    protected final DynamicMessage data;

    protected ProtoMessage(DynamicMessage data) {
        this.data = data;
    }

    /** The fields as a DynamicMessage (for the server side, which reads messages by descriptor). */
    public DynamicMessage asDynamic() {
        return data;
    }

    /**
     * Resolves the name on each call and throws IllegalArgumentException for a name the schema
     * lacks; an unset singular field gives protobuf's default, such as an empty string or 0, not
     * null.
     */
    protected Object field(String name) {
        return data.getField(fd(data.getDescriptorForType(), name));
    }

    /**
     * Builder.set unwraps ProtoMessage values, so nested fields are stored as DynamicMessage and
     * this cast holds; an unset field yields the type's empty default message.
     */
    protected DynamicMessage message(String name) {
        return (DynamicMessage) field(name);
    }

    @SuppressWarnings("unchecked")
    protected <T> List<T> list(String name) {
        // A repeated field comes back as a List, and this view stops callers from changing it; the
        // unchecked cast relies on the caller naming the element type that the schema gives the
        // field.
        return Collections.unmodifiableList((List<T>) field(name));
    }

    /**
     * Converts each nested element with make, for example a subclass constructor, into a new list
     * on every call.
     */
    protected <T> List<T> messages(String name, Function<DynamicMessage, T> make) {
        List<T> result = new ArrayList<>();
        for (Object item : (List<?>) field(name)) {
            result.add(make.apply((DynamicMessage) item));
        }
        return Collections.unmodifiableList(result);
    }

    protected int count(String name) {
        return data.getRepeatedFieldCount(fd(data.getDescriptorForType(), name));
    }

    /**
     * Shared with Builder, so reads and writes fail the same way on a misspelled field name.
     */
    static FieldDescriptor fd(Descriptor type, String name) {
        FieldDescriptor field = type.findFieldByName(name);
        if (field == null) {
            throw new IllegalArgumentException(type.getName() + " has no field " + name);
        }
        return field;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        // The field accessors below are overridden to read data, so they never use this reflection
        // table; any path that still asks for it fails here.
        throw new UnsupportedOperationException("fields are reached through the DynamicMessage");
    }

    @Override
    protected Message.Builder newBuilderForType(BuilderParent parent) {
        // The parent is ignored because these builders keep no link back to an enclosing builder.
        return newBuilderForType();
    }

    @Override
    public Message.Builder newBuilderForType() {
        try {
            // Looks up the runtime subclass's static newBuilder() and calls it with a null
            // receiver, since the method is static; a subclass without a public newBuilder() makes
            // this throw IllegalStateException.
            return (Message.Builder) getClass().getMethod("newBuilder").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Message.Builder toBuilder() {
        // Copies this message's fields into a fresh builder; Builder.mergeFrom unwraps this
        // message to its DynamicMessage.
        return newBuilderForType().mergeFrom(this);
    }

    @Override
    public Message getDefaultInstanceForType() {
        // Creates a throwaway builder only to get an empty message of the same type.
        return newBuilderForType().getDefaultInstanceForType();
    }

    @Override
    public Parser<ProtoMessage> getParserForType() {
        // Returns a new parser on each call; it parses into a fresh builder and calls
        // buildPartial, so it makes no initialization check.
        return new AbstractParser<ProtoMessage>() {
            @Override
            public ProtoMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry)
                    throws InvalidProtocolBufferException {
                try {
                    return (ProtoMessage) newBuilderForType().mergeFrom(input, registry).buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    throw e;
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e);
                }
            }
        };
    }

    @Override
    public Descriptor getDescriptorForType() {
        return data.getDescriptorForType();
    }

    @Override
    public Map<FieldDescriptor, Object> getAllFields() {
        return data.getAllFields();
    }

    @Override
    public boolean hasField(FieldDescriptor field) {
        return data.hasField(field);
    }

    @Override
    public Object getField(FieldDescriptor field) {
        return data.getField(field);
    }

    @Override
    public int getRepeatedFieldCount(FieldDescriptor field) {
        return data.getRepeatedFieldCount(field);
    }

    @Override
    public Object getRepeatedField(FieldDescriptor field, int index) {
        return data.getRepeatedField(field, index);
    }

    @Override
    public UnknownFieldSet getUnknownFields() {
        return data.getUnknownFields();
    }

    @Override
    public boolean isInitialized() {
        // The proto3 schema from ProtoSchema has no required fields, so there is nothing to check.
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Serialization is the DynamicMessage's own, so the bytes are protobuf's encoding of the
        // descriptor.
        data.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        return data.getSerializedSize();
    }

    /** Builder of a message: fields go into a DynamicMessage.Builder; build() wraps the result in M. */
    public abstract static class Builder<M extends ProtoMessage, B extends Builder<M, B>> extends GeneratedMessage.Builder<B> {

        /**
         * Mutable field store for the message type named in the constructor; every setter and
         * merge writes into it.
         */
        protected DynamicMessage.Builder data;
        /**
         * Turns a built DynamicMessage into the concrete message class M.
         */
        private final Function<DynamicMessage, M> make;

        protected Builder(String type, Function<DynamicMessage, M> make) {
            // ProtoSchema.type throws IllegalArgumentException when no schema line has this name,
            // so a misspelled type fails as soon as the builder is created.
            this.data = DynamicMessage.newBuilder(ProtoSchema.type(type));
            this.make = make;
        }

        @SuppressWarnings("unchecked")
        private B self() {
            // The cast holds because each concrete builder passes its own class as B, as in
            // StatusInfo.Builder extends ProtoMessage.Builder<StatusInfo, Builder>.
            return (B) this;
        }

        protected B set(String name, Object value) {
            // A ProtoMessage value is unwrapped to its DynamicMessage, so that message(name) can
            // later cast the stored value back to DynamicMessage.
            data.setField(fd(data.getDescriptorForType(), name), value instanceof ProtoMessage ? ((ProtoMessage) value).data : value);
            return self();
        }

        protected B add(String name, Object value) {
            // Appends to a repeated field, unwrapping values the same way as set; element order is
            // kept.
            data.addRepeatedField(fd(data.getDescriptorForType(), name), value instanceof ProtoMessage ? ((ProtoMessage) value).data : value);
            return self();
        }

        @Override
        public M build() {
            // Wraps the finished DynamicMessage with make, e.g. StatusInfo::new.
            return make.apply(data.build());
        }

        @Override
        public M buildPartial() {
            // Same as build but without DynamicMessage's initialization check; the parser takes
            // this path.
            return make.apply(data.buildPartial());
        }

        @Override
        public M getDefaultInstanceForType() {
            // An empty message of the same descriptor, wrapped anew on each call.
            return make.apply(DynamicMessage.getDefaultInstance(data.getDescriptorForType()));
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            throw new UnsupportedOperationException("fields are reached through the DynamicMessage");
        }

        @Override
        public B mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
            // Parses wire bytes into the existing fields under protobuf merge rules, so singular
            // fields are overwritten and repeated ones are appended to.
            data.mergeFrom(input, registry);
            return self();
        }

        @Override
        public B mergeFrom(Message other) {
            // A ProtoMessage is unwrapped, so the merge reads its DynamicMessage directly; any
            // other Message is passed as it is.
            data.mergeFrom(other instanceof ProtoMessage ? ((ProtoMessage) other).data : other);
            return self();
        }

        @Override
        public B clear() {
            data.clear();
            return self();
        }

        @Override
        public Descriptor getDescriptorForType() {
            return data.getDescriptorForType();
        }

        @Override
        public Map<FieldDescriptor, Object> getAllFields() {
            return data.getAllFields();
        }

        @Override
        public Message.Builder newBuilderForField(FieldDescriptor field) {
            // For a message-typed field this returns a DynamicMessage builder, not one of the
            // typed builders.
            return data.newBuilderForField(field);
        }

        @Override
        public boolean hasField(FieldDescriptor field) {
            return data.hasField(field);
        }

        @Override
        public Object getField(FieldDescriptor field) {
            return data.getField(field);
        }

        @Override
        public B setField(FieldDescriptor field, Object value) {
            data.setField(field, value);
            return self();
        }

        @Override
        public B clearField(FieldDescriptor field) {
            data.clearField(field);
            return self();
        }

        @Override
        public int getRepeatedFieldCount(FieldDescriptor field) {
            return data.getRepeatedFieldCount(field);
        }

        @Override
        public Object getRepeatedField(FieldDescriptor field, int index) {
            return data.getRepeatedField(field, index);
        }

        @Override
        public B setRepeatedField(FieldDescriptor field, int index, Object value) {
            data.setRepeatedField(field, index, value);
            return self();
        }

        @Override
        public B addRepeatedField(FieldDescriptor field, Object value) {
            data.addRepeatedField(field, value);
            return self();
        }

        @Override
        public B setUnknownFields(UnknownFieldSet unknownFields) {
            data.setUnknownFields(unknownFields);
            return self();
        }

        @Override
        public B mergeUnknownFields(UnknownFieldSet unknownFields) {
            data.mergeUnknownFields(unknownFields);
            return self();
        }

        @Override
        public boolean isInitialized() {
            // Returns true for the same reason as the message: the schema declares no required
            // fields.
            return true;
        }
    }
}
