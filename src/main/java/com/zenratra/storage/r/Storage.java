/*
 * Defines six message types for the protobuf lite runtime. Three requests carry user_id, bundle_id
 * and platform strings plus either a repeated list of archive keys (StorageFetchRequest,
 * StorageDeleteRequest) or a string-to-bytes map (StorageSaveRequest); StorageFetchIndexRequest
 * carries only the three strings, and two responses hold a string-to-bytes or string-to-int64 map.
 * Each message keeps its fields behind private mutators that only its nested Builder calls, after
 * copyOnWrite. writeTo and getSerializedSize emit fields in field-number order. Every parse entry
 * point hands DEFAULT_INSTANCE to the runtime, which fills a fresh instance through the
 * MERGE_FROM_STREAM branch of dynamicMethod, and each DEFAULT_INSTANCE is frozen in a static block
 * before any builder or parser reads it.
 */
package com.zenratra.storage.r;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Serves only as a namespace: every message and OrBuilder interface is a static nested member, and
 * the private constructor keeps the holder itself from being instantiated.
 */
public final class Storage {

    //默认构造函数
    private Storage() {
    }

    /**
     * Leaves the registry exactly as it was passed in, because none of the messages below declare
     * extensions; callers may pass any registry, including an empty one.
     */
    public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite registry){
        return;
    }

    /**
     * <pre>
     *  Fetch
     * </pre>
     */
    public  static  final  class  StorageFetchRequest extends  com.google.protobuf.GeneratedMessageLite<
			StorageFetchRequest,StorageFetchRequest.Builder> implements  StorageFetchRequestOrBuilder{
        /**
         * Instances are created in only two places: the static initializer that builds
         * DEFAULT_INSTANCE, and the NEW_MUTABLE_INSTANCE branch of dynamicMethod that the runtime
         * uses for builders and parsing. All other code has to go through newBuilder or one of the
         * parse methods.
         */
        private StorageFetchRequest() {
        }

        /**
         * Changed only in the VISIT branch of dynamicMethod, where a merge ORs the other message's
         * bits into this one; none of the field setters touch it.
         */
        private int bitField0_;
        /**
         * Wire field number of user_id. Combined with wire type 2 (length-delimited) it produces
         * the tag (1 << 3) | 2 = 10 that MERGE_FROM_STREAM matches.
         */
        public static final int  USER_ID_FIELD_NUMBER = 1;
        /**
         * Starts as the empty string, which is also the proto3 default. writeTo and
         * getSerializedSize treat an empty value as absent and emit nothing for it, so an empty
         * user id cannot be told apart from one that was never set.
         */
        private  java.lang.String userId_ = "";

        public  String getUserId(){
            return userId_;
        }

        /**
         * Encodes the string to UTF-8 on every call and returns a new ByteString. Nothing is
         * cached, so repeated calls on a long value repeat the work.
         */
        public  ByteString getUserIdBytes(){
            return  ByteString.copyFromUtf8(userId_);
        }

        /**
         * Private, so only the nested Builder can reach it, and the Builder calls it only after
         * copyOnWrite. A null argument throws before the field is touched, so the previous value
         * survives.
         */
        private void setUserId ( String value){
            if (value == null){
                throw  new  NullPointerException();
            }
            userId_ = value;
        }
        private  void clearUserId(){
            // Resets the field from DEFAULT_INSTANCE, whose userId_ still holds its initial empty
            // string. A cleared field is therefore skipped by writeTo exactly like one that was
            // never set.
            userId_ = getDefaultInstance().getUserId();
        }


        private void  setUserIdBytes(ByteString value){
            if (value == null){
                throw  new  NullPointerException();
            }
            // Rejects bytes that are not well-formed UTF-8 before decoding them, so the stored
            // String always encodes back to the same bytes. The null check above runs first, so
            // null never reaches this guard.
            checkByteStringIsUtf8(value);
            userId_ = value.toStringUtf8();
        }

        /**
         * Field 2, so its length-delimited tag is (2 << 3) | 2 = 18, the value the parse loop
         * switches on for bundle_id.
         */
        public  static  final  int BUNDLE_ID_FIELD_NUMBER = 2;
        private  String  bundleId_ = "";

        public  String  getBundleId (){
            return  bundleId_;
        }
        public  ByteString getBundleIdBytes(){
            return  ByteString.copyFromUtf8(bundleId_);
        }
        private  void  setBundleId(String value){
            if(value == null){
                throw new  NullPointerException();
            }
            bundleId_ = value;
        }

        private  void  clearBundleId(){
            // Uses the same reset-from-default rule as clearUserId: bundleId_ becomes the empty
            // string and drops out of the serialized form.
            bundleId_ = getDefaultInstance().getBundleId();
        }
        private void  setBundleIdBytes(ByteString value){
            if(value == null){
                throw  new NullPointerException();
            }
            // The same UTF-8 guard as for user_id. For example, a lone byte 0xFF can never start a
            // valid UTF-8 sequence and is refused, while a correctly formed multi-byte character
            // decodes normally.
            checkByteStringIsUtf8(value);
            bundleId_ = value.toStringUtf8();
        }

        /**
         * Field 3, giving tag (3 << 3) | 2 = 26 in the parse loop.
         */
        public static  final int  PLATFORM_FIELD_NUMBER = 3;
        private  String  platform_ = "";

        public  String getPlatform(){
            return   platform_;
        }

        public  ByteString getPlatformBytes(){
            return  ByteString.copyFromUtf8(platform_);
        }

        private  void setPlatform(String value){
            if(value == null){
                throw  new  NullPointerException();
            }
            platform_ = value;
        }
        private  void  clearPlatform(){
            platform_ = getDefaultInstance().getPlatform();
        }

        private void setPlatformBytes(ByteString value){
            if(value == null){
                throw new  NullPointerException();
            }
            checkByteStringIsUtf8(value);
            platform_ = value.toStringUtf8();
        }

        public  static final  int  ARCHIVE_KEYS_FIELD_NUMBER = 4;
        /**
         * Starts as the shared immutable empty list returned by emptyProtobufList(), so it must be
         * copied, by ensureArchiveKeysIsMutable or by the parse loop, before anything is added.
         * Insertion order is kept and duplicate keys are allowed.
         */
        private  com.google.protobuf.Internal.ProtobufList<String> archiveKeys_ = emptyProtobufList();

        public  List<String> getArchiveKeysList(){
            // Returns the field itself, not a copy. On a built or parsed message, MAKE_IMMUTABLE
            // has frozen this list, so it cannot be changed through the returned reference.
            return  archiveKeys_;
        }

        public int getArchiveKeysCount(){
             return archiveKeys_.size();
        }

        public String getArchiveKeys(int index){
            // An index outside 0 to getArchiveKeysCount() - 1 makes the underlying list throw
            // IndexOutOfBoundsException.
            return  archiveKeys_.get(index);
        }

        public ByteString getArchiveKeysBytes(int index){
            return  ByteString.copyFromUtf8(archiveKeys_.get(index));
        }

        /**
         * Copies the list only while it is frozen. A run of adds on one working instance therefore
         * pays for a single copy, and the frozen original, which may be the shared empty list, is
         * never written to.
         */
        private void ensureArchiveKeysIsMutable(){
            if(!archiveKeys_.isModifiable()){
                archiveKeys_ = GeneratedMessageLite.mutableCopy(archiveKeys_);
            }
        }


        /**
         * Replaces an existing element and cannot append. With keys ["a", "b"], setArchiveKeys(1,
         * "c") gives ["a", "c"], while index 2 throws from the list after the copy has already
         * been made.
         */
        private void setArchiveKeys(int index,String value){
            if(value == null){
                throw  new  NullPointerException();
            }
            ensureArchiveKeysIsMutable();
            archiveKeys_.set(index,value);
        }

        private  void addArchiveKeys(String value){
            if(value == null){
                throw  new  NullPointerException();
            }
            ensureArchiveKeysIsMutable();
            // Appends at the end. Adding "a" and then "b" gives ["a", "b"], and writeTo emits them
            // in that order.
            archiveKeys_.add(value);
        }

        /**
         * Appends every element of values in iteration order through the library helper. There is
         * no null check at this level, so any null handling is left to that helper.
         */
        private  void  addAllArchiveKeys(Iterable<String> values){
            ensureArchiveKeysIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(values,archiveKeys_);
        }

        private  void clearArchiveKeys(){
            // Swaps in the shared empty list instead of calling clear(), so a list that may be
            // frozen is never mutated. The next add makes a fresh mutable copy again.
            archiveKeys_ = emptyProtobufList();
        }

        private  void  addArchiveKeysBytes(ByteString value){
            if(value == null)
            {
                throw  new NullPointerException();
            }
            // The UTF-8 check comes before ensureArchiveKeysIsMutable, so a rejected value leaves
            // the list untouched; it is not even copied.
            checkByteStringIsUtf8(value);
            ensureArchiveKeysIsMutable();
            archiveKeys_.add(value.toStringUtf8());
        }

        /**
         * Writes the set string fields in ascending field-number order, then every archive key,
         * including empty ones, since list elements have no presence test. For user id "u1" and
         * keys ["a"], the output is the bytes 10, 2, 'u', '1', 34, 1, 'a'.
         */
        public  void writeTo(CodedOutputStream output)throws  IOException{
            if(!userId_.isEmpty()){
                output.writeString(1,getUserId());
            }
            if(!bundleId_.isEmpty()){
                output.writeString(2,getBundleId());
            }
            if(!platform_.isEmpty()){
                output.writeString(3,getPlatform());
            }

            // Each element carries its own tag 34 followed by a length prefix; string elements are
            // never packed, so n keys produce n separate tagged records.
            for(int i = 0; i< archiveKeys_.size();++i){
                output.writeString(4,archiveKeys_.get(i));
            }
        }

        public int getSerializedSize() {
            // The value -1 marks a size that has not been computed yet. After the first
            // computation, the cached value is returned without reading the fields again, so it
            // stays correct only while the fields do not change.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!userId_.isEmpty()) {
                // computeStringSize counts the tag, the length varint and the UTF-8 bytes. For
                // "u1" that is 1 + 1 + 2 = 4 bytes.
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(1, getUserId());
            }
            if (!bundleId_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(2, getBundleId());
            }
            if (!platform_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(3, getPlatform());
            }
            {
                // Sums only the length prefix and the bytes of each key. For keys "ab" and "xyz"
                // this gives (1 + 2) + (1 + 3) = 7.
                int dataSize = 0;
                for (int i = 0; i < archiveKeys_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .computeStringSizeNoTag(archiveKeys_.get(i));
                }
                size += dataSize;
                // Tag 34 fits in a single varint byte, so each element adds exactly one tag byte.
                // With the two keys above, the total for this field is 7 + 2 = 9.
                size += 1 * getArchiveKeysList().size();
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static StorageFetchRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Hands DEFAULT_INSTANCE to the runtime as the prototype; the runtime builds a new
            // instance through dynamicMethod. Malformed input, including invalid UTF-8 in any
            // string field, surfaces as InvalidProtocolBufferException.
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static StorageFetchRequest parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // The registry is passed on to MERGE_FROM_STREAM, but no field here reads extensions,
            // so any registry gives the same result.
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static StorageFetchRequest parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static StorageFetchRequest parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static StorageFetchRequest parseFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Reads the stream to its end as one message, so the stream must hold nothing after
            // this message.
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static StorageFetchRequest parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static StorageFetchRequest parseDelimitedFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Reads a varint length prefix first and consumes only that many bytes, which lets
            // several messages follow each other in one stream.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static StorageFetchRequest parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static StorageFetchRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static StorageFetchRequest parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // The runtime's toBuilder creates a Builder whose working instance comes from
            // NEW_MUTABLE_INSTANCE, so the frozen DEFAULT_INSTANCE is never edited.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(StorageFetchRequest prototype) {
            // Starts from an empty builder and merges the prototype in. Non-empty strings are
            // copied and archive keys are appended, so the result is an equal copy of the
            // prototype.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * <pre>
         *  Fetch
         * </pre>
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        StorageFetchRequest, Builder> implements
                StorageFetchRequestOrBuilder {
            // Construct using Storage.StorageFetchRequest.newBuilder()
            private Builder() {
                // The runtime uses DEFAULT_INSTANCE to create this builder's private working
                // instance.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string user_id = 1;</code>
             */
            public String getUserId() {
                // Reads the working instance directly; no copy is made until a setter runs.
                return instance.getUserId();
            }
            /**
             * <code>string user_id = 1;</code>
             */
            public com.google.protobuf.ByteString
            getUserIdBytes() {
                return instance.getUserIdBytes();
            }
            /**
             * <code>string user_id = 1;</code>
             */
            public Builder setUserId(
                    String value) {
                // copyOnWrite must come before every mutation. If build() has already handed out
                // the current instance, the builder switches to a copy, so earlier built messages
                // do not change.
                copyOnWrite();
                instance.setUserId(value);
                return this;
            }
            /**
             * <code>string user_id = 1;</code>
             */
            public Builder clearUserId() {
                copyOnWrite();
                instance.clearUserId();
                return this;
            }
            /**
             * <code>string user_id = 1;</code>
             */
            public Builder setUserIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setUserIdBytes(value);
                return this;
            }

            /**
             * <code>string bundle_id = 2;</code>
             */
            public String getBundleId() {
                return instance.getBundleId();
            }
            /**
             * <code>string bundle_id = 2;</code>
             */
            public com.google.protobuf.ByteString
            getBundleIdBytes() {
                return instance.getBundleIdBytes();
            }
            /**
             * <code>string bundle_id = 2;</code>
             */
            public Builder setBundleId(
                    java.lang.String value) {
                copyOnWrite();
                instance.setBundleId(value);
                return this;
            }
            /**
             * <code>string bundle_id = 2;</code>
             */
            public Builder clearBundleId() {
                copyOnWrite();
                instance.clearBundleId();
                return this;
            }
            /**
             * <code>string bundle_id = 2;</code>
             */
            public Builder setBundleIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setBundleIdBytes(value);
                return this;
            }

            /**
             * <code>string platform = 3;</code>
             */
            public String getPlatform() {
                return instance.getPlatform();
            }
            /**
             * <code>string platform = 3;</code>
             */
            public com.google.protobuf.ByteString
            getPlatformBytes() {
                return instance.getPlatformBytes();
            }
            /**
             * <code>string platform = 3;</code>
             */
            public Builder setPlatform(
                    String value) {
                copyOnWrite();
                instance.setPlatform(value);
                return this;
            }
            /**
             * <code>string platform = 3;</code>
             */
            public Builder clearPlatform() {
                copyOnWrite();
                instance.clearPlatform();
                return this;
            }
            /**
             * <code>string platform = 3;</code>
             */
            public Builder setPlatformBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setPlatformBytes(value);
                return this;
            }

            /**
             * <code>repeated string archive_keys = 4;</code>
             */
            public java.util.List<String>
            getArchiveKeysList() {
                // Wrapped in an unmodifiable view so callers cannot edit the working list directly
                // and skip copyOnWrite.
                return java.util.Collections.unmodifiableList(
                        instance.getArchiveKeysList());
            }
            /**
             * <code>repeated string archive_keys = 4;</code>
             */
            public  int getArchiveKeysCount() {
                return instance.getArchiveKeysCount();
            }
            /**
             * <code>repeated string archive_keys = 4;</code>
             */
            public String getArchiveKeys(int index) {
                return instance.getArchiveKeys(index);
            }
            /**
             * <code>repeated string archive_keys = 4;</code>
             */
            public com.google.protobuf.ByteString
            getArchiveKeysBytes(int index) {
                return instance.getArchiveKeysBytes(index);
            }
            /**
             * <code>repeated string archive_keys = 4;</code>
             */
            public Builder setArchiveKeys(
                    int index, String value) {
                copyOnWrite();
                // An out-of-range index throws from the list after copyOnWrite has already run, so
                // the builder may hold a fresh copy even though no element changed.
                instance.setArchiveKeys(index, value);
                return this;
            }
            /**
             * <code>repeated string archive_keys = 4;</code>
             */
            public Builder addArchiveKeys(
                    String value) {
                copyOnWrite();
                instance.addArchiveKeys(value);
                return this;
            }
            /**
             * <code>repeated string archive_keys = 4;</code>
             */
            public Builder addAllArchiveKeys(
                    java.lang.Iterable<String> values) {
                copyOnWrite();
                instance.addAllArchiveKeys(values);
                return this;
            }
            /**
             * <code>repeated string archive_keys = 4;</code>
             */
            public Builder clearArchiveKeys() {
                copyOnWrite();
                instance.clearArchiveKeys();
                return this;
            }
            /**
             * <code>repeated string archive_keys = 4;</code>
             */
            public Builder addArchiveKeysBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.addArchiveKeysBytes(value);
                return this;
            }

        }
        /**
         * The single entry point through which the runtime asks this message for each operation.
         * Every branch handles one MethodToInvoke value, and any value not listed falls out of the
         * switch to UnsupportedOperationException.
         */
        protected final Object dynamicMethod(MethodToInvoke method,Object arg0,Object arg1){
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new StorageFetchRequest();
                }
                case IS_INITIALIZED: {
                    // The runtime reads any non-null answer as "initialized". No field is checked,
                    // so every instance passes.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the list in place. The strings need no such step because Java
                    // Strings are already immutable.
                    archiveKeys_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new StorageFetchRequest.Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    StorageFetchRequest other = (StorageFetchRequest) arg1;
                    // During a merge, a non-empty string from other replaces this one and an empty
                    // one leaves it alone. With this "a" and other "", the result stays "a"; with
                    // other "b", it becomes "b".
                    userId_ = visitor.visitString(!userId_.isEmpty(), userId_,
                            !other.userId_.isEmpty(), other.userId_);
                    bundleId_ = visitor.visitString(!bundleId_.isEmpty(), bundleId_,
                            !other.bundleId_.isEmpty(), other.bundleId_);
                    platform_ = visitor.visitString(!platform_.isEmpty(), platform_,
                            !other.platform_.isEmpty(), other.platform_);
                    // During a merge, the other message's keys are appended after this one's, so
                    // ["a"] merged with ["a", "b"] gives ["a", "a", "b"] with the duplicate kept.
                    archiveKeys_= visitor.visitList(archiveKeys_, other.archiveKeys_);
                    // The presence bits are combined only when the visitor is the merge visitor;
                    // other visitors, such as an equality check, leave bitField0_ alone.
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // Returns 0 at the end of input, which ends the loop through the case
                            // 0 branch.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Although it is written first, Java takes default only when no
                                // case label matches. An unknown field, such as tag 40 (field 5 as
                                // a varint, 5 << 3 | 0), is skipped, and skipField returns false
                                // on an end-group tag, which also ends the loop.
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    String s = input.readStringRequireUtf8();

                                    // A repeated occurrence of field 1 overwrites the earlier
                                    // value, so the last one in the input wins.
                                    userId_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    bundleId_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    platform_ = s;
                                    break;
                                }
                                case 34: {
                                    String s = input.readStringRequireUtf8();
                                    // The list may still be the frozen shared empty list, so it is
                                    // copied before the first add; each later tag 34 then appends
                                    // one more key.
                                    if (!archiveKeys_.isModifiable()) {
                                        archiveKeys_ =
                                                GeneratedMessageLite.mutableCopy(archiveKeys_);
                                    }
                                    archiveKeys_.add(s);
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so the parse error is
                        // wrapped. setUnfinishedMessage(this) attaches the fields read before the
                        // failure.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        // Any other I/O failure is turned into the same wrapped
                        // InvalidProtocolBufferException shape, so callers see only one kind of
                        // failure.
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // When the loop ends, MERGE_FROM_STREAM has no return and falls through to this
                // case. The parsed data lives in this, while the value returned here is
                // DEFAULT_INSTANCE.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked creation: the volatile PARSER lets the unlocked first check
                    // see a fully built parser, and the check inside the lock stops two threads
                    // from each creating one.
                    if (PARSER == null) {
                        synchronized (StorageFetchRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<StorageFetchRequest>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached for any MethodToInvoke value that the switch does not list.
            throw new UnsupportedOperationException();
        }
        private static final StorageFetchRequest DEFAULT_INSTANCE;
        static {
            // DEFAULT_INSTANCE must exist before any Builder or parse method runs, since both use
            // it. makeImmutable then freezes its list, so the shared default can never gain keys.
            DEFAULT_INSTANCE = new StorageFetchRequest();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static StorageFetchRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
        private static volatile com.google.protobuf.Parser<StorageFetchRequest> PARSER;

        public static com.google.protobuf.Parser<StorageFetchRequest> parser() {
            // Goes through getParserForType, which reaches the GET_PARSER branch above and shares
            // its lazily created parser.
            return DEFAULT_INSTANCE.getParserForType();
        }

    }

    /**
     * A read-only view implemented by both the message and its Builder, so code that only reads
     * fields can accept either one.
     */
    public interface StorageFetchRequestOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>string user_id = 1;</code>
         */
        String getUserId();
        /**
         * <code>string user_id = 1;</code>
         */
        ByteString
        getUserIdBytes();

        /**
         * <code>string bundle_id = 2;</code>
         */
        String getBundleId();
        /**
         * <code>string bundle_id = 2;</code>
         */
        ByteString
        getBundleIdBytes();

        /**
         * <code>string platform = 3;</code>
         */
        String getPlatform();
        /**
         * <code>string platform = 3;</code>
         */
        ByteString
        getPlatformBytes();

        /**
         * <code>repeated string archive_keys = 4;</code>
         */
        List<String>
        getArchiveKeysList();
        /**
         * <code>repeated string archive_keys = 4;</code>
         */
        int getArchiveKeysCount();
        /**
         * <code>repeated string archive_keys = 4;</code>
         */
        String getArchiveKeys(int index);
        /**
         * <code>repeated string archive_keys = 4;</code>
         */
        ByteString
        getArchiveKeysBytes(int index);
    }

    /**
     * <pre>
     *  FetchResponse
     * </pre>
     */
    public static final class StorageFetchResponse extends GeneratedMessageLite<StorageFetchResponse, StorageFetchResponse.Builder> implements  StorageFetchResponseOrBuilder{

        /**
         * Like the request constructor, used only by the static initializer and
         * NEW_MUTABLE_INSTANCE.
         */
        private StorageFetchResponse() {
        }

        /**
         * The map is field 1, so each entry is written as a nested record under tag (1 << 3) | 2 =
         * 10.
         */
        public static  final  int ARCHIVE_FIELD_NUMBER = 1;
        /**
         * Kept in its own nested class so that the entry descriptor is created only when it is
         * first used. It fixes the key as STRING with default "" and the value as BYTES with
         * default ByteString.EMPTY.
         */
        private  static final class  ArchiveEntryDefaults{
            /**
             * Used both to write each entry as a small message holding the key as field 1 and the
             * value as field 2, and to read such records back in parseInto.
             */
            static final MapEntryLite<String,ByteString> defaultEntry = MapEntryLite.newDefaultInstance(com.google.protobuf.WireFormat.FieldType.STRING,
                    "",
                    com.google.protobuf.WireFormat.FieldType.BYTES,
                    ByteString.EMPTY);
        }

        /**
         * Starts as the runtime's shared empty map, which is not mutable, so
         * internalGetMutableArchive has to copy it before the first put.
         */
        private MapFieldLite<String,ByteString> archive_ = MapFieldLite.emptyMapField();

        private MapFieldLite<String,ByteString> internalGetArchive(){
            return  archive_;
        }

        /**
         * Replaces a frozen map with a mutable copy on first use and returns the same copy
         * afterwards. The frozen map that DEFAULT_INSTANCE holds is never written.
         */
        private  MapFieldLite<String,ByteString> internalGetMutableArchive(){
            if(!archive_.isMutable()){
                archive_ = archive_.mutableCopy();
            }
            return  archive_;
        }
        public  int getArchiveCount(){
            return internalGetArchive().size();
        }
        /**
         * A null key throws NullPointerException rather than returning false.
         */
        public boolean containsArchive(String key){
            if(key == null)
            {
                throw  new NullPointerException();
            }
            return internalGetArchive().containsKey(key);
        }

        @Deprecated
        public  Map<String,ByteString> getArchive(){
            // Only forwards to getArchiveMap and returns the same read-only view.
            return  getArchiveMap();
        }
        public Map<String,ByteString> getArchiveMap (){
            // A read-only view over the live field; putting through it throws
            // UnsupportedOperationException.
            return  Collections.unmodifiableMap(
                    internalGetArchive());
        }

        public ByteString getArchiveOrDefault(String key,ByteString defaultValue){
            if(key == null){
                throw new NullPointerException();
            }
            java.util.Map<String,ByteString> map = internalGetArchive();
            // Checks containsKey first, so a stored value is always returned over the default.
            // With {"k": b}, getArchiveOrDefault("k", d) returns b and getArchiveOrDefault("x", d)
            // returns d.
            return map.containsKey(key)?map.get(key):defaultValue;
        }

        public  ByteString getArchiveOrThrow(String key){
            if(key == null){
                throw new NullPointerException();
            }
            java.util.Map<String, com.google.protobuf.ByteString> map =
                    internalGetArchive();
            // A missing key is reported as IllegalArgumentException, not as a null return.
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);

        }

        private java.util.Map<String, com.google.protobuf.ByteString>
        getMutableArchiveMap() {
            // Private and reached only from the Builder after copyOnWrite, so the copy made here
            // always belongs to the builder's working instance.
            return internalGetMutableArchive();
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            for (java.util.Map.Entry<String, com.google.protobuf.ByteString> entry
                    : internalGetArchive().entrySet()) {
                // Writes every entry as a nested record under field 1, in the map's iteration
                // order; an empty map writes nothing.
                ArchiveEntryDefaults.defaultEntry.
                        serializeTo(output, 1, entry.getKey(), entry.getValue());
            }
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            for (java.util.Map.Entry<String, com.google.protobuf.ByteString> entry
                    : internalGetArchive().entrySet()) {
                // For key "k1" with a 2-byte value, the entry body is (1 + 1 + 2) for the key plus
                // (1 + 1 + 2) for the value, which is 8, and the tagged record adds a tag byte and
                // a length byte, giving 10.
                size += ArchiveEntryDefaults.defaultEntry.computeMessageSize(1, entry.getKey(), entry.getValue());
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static StorageFetchResponse parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Parses into a fresh instance whose map is filled entry by entry in
            // MERGE_FROM_STREAM.
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static StorageFetchResponse parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static StorageFetchResponse parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static StorageFetchResponse parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static StorageFetchResponse parseFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static StorageFetchResponse parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static StorageFetchResponse parseDelimitedFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Reads the varint length prefix before the message body, as the request classes do.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static StorageFetchResponse parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static StorageFetchResponse parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static StorageFetchResponse parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(StorageFetchResponse prototype) {
            // Merging the prototype into an empty builder copies all of its entries; later puts on
            // the builder do not affect the prototype.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * <pre>
         *  FetchResponse
         * </pre>
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        StorageFetchResponse, Builder> implements
                StorageFetchResponseOrBuilder {
            // Construct using Storage.StorageFetchResponse.newBuilder()
            private Builder() {
                // The working instance comes from DEFAULT_INSTANCE, so its map starts frozen and
                // empty.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>map&lt;string, bytes&gt; archive = 1;</code>
             */

            public int getArchiveCount() {
                // Counts entries through the read-only view of the working instance.
                return instance.getArchiveMap().size();
            }
            /**
             * <code>map&lt;string, bytes&gt; archive = 1;</code>
             */

            public boolean containsArchive(
                    String key) {
                if (key == null) { throw new NullPointerException(); }
                // Looks the key up without copying anything, so a lookup never changes the builder
                // state.
                return instance.getArchiveMap().containsKey(key);
            }
            /**
             * Use {@link #getArchiveMap()} instead.
             */
            @Deprecated
            public java.util.Map<String, com.google.protobuf.ByteString> getArchive() {
                return getArchiveMap();
            }
            /**
             * <code>map&lt;string, bytes&gt; archive = 1;</code>
             */
            public java.util.Map<String, com.google.protobuf.ByteString> getArchiveMap() {
                // Wraps the message's already read-only view a second time; writes through it
                // still throw.
                return Collections.unmodifiableMap(
                        instance.getArchiveMap());
            }
            /**
             * <code>map&lt;string, bytes&gt; archive = 1;</code>
             */

            public com.google.protobuf.ByteString getArchiveOrDefault(
                    String key,
                    com.google.protobuf.ByteString defaultValue) {
                if (key == null) { throw new NullPointerException(); }
                java.util.Map<String, com.google.protobuf.ByteString> map =
                        instance.getArchiveMap();
                // Has the same order of checks as the message version: a null key throws before
                // any lookup.
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }
            /**
             * <code>map&lt;string, bytes&gt; archive = 1;</code>
             */

            public com.google.protobuf.ByteString getArchiveOrThrow(
                    String key) {
                if (key == null) { throw new NullPointerException(); }
                java.util.Map<String, com.google.protobuf.ByteString> map =
                        instance.getArchiveMap();
                if (!map.containsKey(key)) {
                    // Absence throws IllegalArgumentException, just as the message-side getter
                    // does.
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            public Builder clearArchive() {
                copyOnWrite();
                // copyOnWrite comes first, then getMutableArchiveMap copies the frozen map before
                // it is cleared. Clearing an empty builder therefore still makes one copy.
                instance.getMutableArchiveMap().clear();
                return this;
            }
            /**
             * <code>map&lt;string, bytes&gt; archive = 1;</code>
             */

            public Builder removeArchive(
                    String key) {
                // The null check comes before copyOnWrite, so a rejected call leaves the builder
                // unchanged. Removing a key that is absent is a no-op on the copy.
                if (key == null) { throw new NullPointerException(); }
                copyOnWrite();
                instance.getMutableArchiveMap().remove(key);
                return this;
            }
            /**
             * <code>map&lt;string, bytes&gt; archive = 1;</code>
             */
            public Builder putArchive(
                    String key,
                    com.google.protobuf.ByteString value) {
                // Both the key and the value are checked before copyOnWrite. Putting an existing
                // key replaces its value, so putArchive("k", a) followed by putArchive("k", b)
                // leaves one entry mapped to b.
                if (key == null) { throw new NullPointerException(); }
                if (value == null) { throw new NullPointerException(); }
                copyOnWrite();
                instance.getMutableArchiveMap().put(key, value);
                return this;
            }
            /**
             * <code>map&lt;string, bytes&gt; archive = 1;</code>
             */

            public Builder putAllArchive(
                    java.util.Map<String, com.google.protobuf.ByteString> values) {
                copyOnWrite();
                // Adds or replaces each entry of values. No null checks happen at this level; they
                // are left to the map's putAll.
                instance.getMutableArchiveMap().putAll(values);
                return this;
            }
        }
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new StorageFetchResponse();
                }
                // Answers non-null, so every instance counts as initialized; there are no required
                // fields to check.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the map in place, so a built or parsed response rejects later
                    // writes.
                    archive_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    StorageFetchResponse other = (StorageFetchResponse) arg1;
                    // During a merge, entries from other are added, and a key present in both ends
                    // up with the other message's value.
                    archive_= visitor.visitMap(
                            archive_, other.internalGetArchive());
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // Copies the map out of its frozen state before the first
                                    // entry is added. Later records reuse the copy.
                                    if (!archive_.isMutable()) {
                                        archive_ =
                                                archive_.mutableCopy();
                                    }
                                    // Reads one length-delimited entry record and puts its key and
                                    // value into the map. A repeated key later in the input
                                    // overwrites the earlier value.
                                    ArchiveEntryDefaults.defaultEntry.parseInto(archive_, input, extensionRegistry);
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Wraps the parse error for the same reason as in the request: the
                        // dispatcher's signature allows no checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // This case is also where a finished stream merge lands by falling through,
                // returning the default instance while the data stays in this.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // The same double-checked lazy parser as in the other messages, guarded by
                    // this class's monitor.
                    if (PARSER == null) {
                        synchronized (StorageFetchResponse.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<StorageFetchResponse>(
                                                DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }
        private static final StorageFetchResponse DEFAULT_INSTANCE;
        static {
            // Must run before the Builder constructor uses DEFAULT_INSTANCE; makeImmutable freezes
            // the empty map so the shared default cannot gain entries.
            DEFAULT_INSTANCE = new StorageFetchResponse();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static StorageFetchResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
        private static volatile com.google.protobuf.Parser<StorageFetchResponse> PARSER;

        public static com.google.protobuf.Parser<StorageFetchResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

    }

    /**
     * A read-only contract shared by StorageFetchResponse and its Builder, which covers only
     * queries and no mutators.
     */
    public interface  StorageFetchResponseOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>map&lt;string, bytes&gt; archive = 1;</code>
         */
        int getArchiveCount();
        /**
         * <code>map&lt;string, bytes&gt; archive = 1;</code>
         */
        boolean containsArchive(
                String key);
        /**
         * Use {@link #getArchiveMap()} instead.
         */
        @Deprecated
        java.util.Map<String, com.google.protobuf.ByteString>
        getArchive();
        /**
         * <code>map&lt;string, bytes&gt; archive = 1;</code>
         */
        java.util.Map<String, com.google.protobuf.ByteString>
        getArchiveMap();
        /**
         * <code>map&lt;string, bytes&gt; archive = 1;</code>
         */

        com.google.protobuf.ByteString getArchiveOrDefault(
                String key,
                com.google.protobuf.ByteString defaultValue);
        /**
         * <code>map&lt;string, bytes&gt; archive = 1;</code>
         */

        com.google.protobuf.ByteString getArchiveOrThrow(
                String key);
    }


    /**
     * Gives the same read-only contract over user_id, bundle_id, platform and archive_keys as the
     * fetch request interface, so code can read either message kind through matching calls.
     */
    public interface  StorageDeleteRequestOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>string user_id = 1;</code>
         */
        String getUserId();
        /**
         * <code>string user_id = 1;</code>
         */
        com.google.protobuf.ByteString
        getUserIdBytes();

        /**
         * <code>string bundle_id = 2;</code>
         */
        String getBundleId();
        /**
         * <code>string bundle_id = 2;</code>
         */
        com.google.protobuf.ByteString
        getBundleIdBytes();

        /**
         * <code>string platform = 3;</code>
         */
        String getPlatform();
        /**
         * <code>string platform = 3;</code>
         */
        com.google.protobuf.ByteString
        getPlatformBytes();

        /**
         * <code>repeated string archive_keys = 4;</code>
         */
        java.util.List<String>
        getArchiveKeysList();
        /**
         * <code>repeated string archive_keys = 4;</code>
         */
        int getArchiveKeysCount();
        /**
         * <code>repeated string archive_keys = 4;</code>
         */
        String getArchiveKeys(int index);
        /**
         * <code>repeated string archive_keys = 4;</code>
         */
        com.google.protobuf.ByteString
        getArchiveKeysBytes(int index);
    }


    /**
     * Has the same field layout and wire tags (10, 18, 26, 34) as StorageFetchRequest, so bytes
     * written by one parse into the other field for field.
     */
    public static final class  StorageDeleteRequest extends com.google.protobuf.GeneratedMessageLite<
            StorageDeleteRequest, StorageDeleteRequest.Builder> implements
			StorageDeleteRequestOrBuilder{
        /**
         * Called only from the static initializer and from NEW_MUTABLE_INSTANCE.
         */
        private StorageDeleteRequest() {
        }

        /**
         * Changed only in the VISIT branch during a merge.
         */
        private int bitField0_;


        public  static final int USER_ID_FIELD_NUMBER = 1;
        /**
         * An empty string counts as absent on the wire and is never written.
         */
        private  String  userId_ = "";

        public String getUserId(){
            return userId_;
        }
        public com.google.protobuf.ByteString
        getUserIdBytes() {
            // Builds a new UTF-8 ByteString on every call; "ab" yields 2 bytes and a single 3-byte
            // character yields 3.
            return com.google.protobuf.ByteString.copyFromUtf8(userId_);
        }

        /**
         * Private and reached only from the Builder after copyOnWrite; null is refused before
         * assignment.
         */
        private void setUserId(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            userId_ = value;
        }

        private void clearUserId() {
            // The default instance's userId_ is the initial empty string, so clearing makes
            // writeTo skip the field.
            userId_ = getDefaultInstance().getUserId();
        }


        private void setUserIdBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 is refused before toStringUtf8 runs, so the field never stores a lossy
            // decoding.
            checkByteStringIsUtf8(value);
            userId_ = value.toStringUtf8();
        }

        /**
         * Field 2 gives tag 18 in the parse loop below.
         */
        public static final int  BUNDLE_ID_FIELD_NUMBER  = 2;
        private  String  bundleId_ = "";

        public String getBundleId(){
            return bundleId_;
        }

        public com.google.protobuf.ByteString
        getBundleIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(bundleId_);
        }

        private void setBundleId(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            bundleId_ = value;
        }

        private void clearBundleId() {
            // Resets to the empty default, which drops the field from the serialized output.
            bundleId_ = getDefaultInstance().getBundleId();
        }

        private void setBundleIdBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            bundleId_ = value.toStringUtf8();
        }

        /**
         * Field 3 gives tag 26 in the parse loop below.
         */
        public static final  int  PLATFORM_FIELD_NUMBER = 3;
        private  String  platform_ = "";

        public  String getPlatform(){
            return platform_;
        }

        public com.google.protobuf.ByteString
        getPlatformBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(platform_);
        }

        private void setPlatform(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            platform_ = value;
        }

        private void clearPlatform() {
            platform_ = getDefaultInstance().getPlatform();
        }

        private void setPlatformBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            platform_ = value.toStringUtf8();
        }

        public static final int ARCHIVE_KEYS_FIELD_NUMBER = 4;
        /**
         * Starts as the shared frozen empty list; any add must first go through
         * ensureArchiveKeysIsMutable.
         */
        private com.google.protobuf.Internal.ProtobufList<String> archiveKeys_=emptyProtobufList();

        public java.util.List<String> getArchiveKeysList() {
            // Returns the live list, which MAKE_IMMUTABLE has frozen on built or parsed messages.
            return archiveKeys_;
        }

        public  int getArchiveKeysCount() {
            return archiveKeys_.size();
        }

        public String getArchiveKeys(int index) {
            // A bad index throws from the list; a message with no keys throws for index 0.
            return archiveKeys_.get(index);
        }

        public com.google.protobuf.ByteString
        getArchiveKeysBytes(int index) {
            return com.google.protobuf.ByteString.copyFromUtf8(
                    archiveKeys_.get(index));
        }

        /**
         * Copies at most once per frozen list, so many adds in a row on the same working instance
         * share one copy.
         */
        private void ensureArchiveKeysIsMutable() {
            if (!archiveKeys_.isModifiable()) {
                archiveKeys_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(archiveKeys_);
            }
        }

        /**
         * Replaces in place and requires 0 <= index < count; it cannot be used to append.
         */
        private void setArchiveKeys(
                int index, String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureArchiveKeysIsMutable();
            archiveKeys_.set(index, value);
        }

        /**
         * Appends after the existing keys; duplicates are stored as separate entries.
         */
        private void addArchiveKeys(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureArchiveKeysIsMutable();
            archiveKeys_.add(value);
        }

        /**
         * Keeps the iteration order of values, so adding ["x", "y"] to ["a"] gives ["a", "x",
         * "y"].
         */
        private void addAllArchiveKeys(
                Iterable<String> values) {
            ensureArchiveKeysIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, archiveKeys_);
        }

        /**
         * Swaps in the shared empty list rather than clearing a list that may be frozen.
         */
        private void clearArchiveKeys() {
            archiveKeys_ = emptyProtobufList();
        }

        private void addArchiveKeysBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Validation runs before the list is copied, so invalid bytes leave the list as it
            // was.
            checkByteStringIsUtf8(value);
            ensureArchiveKeysIsMutable();
            archiveKeys_.add(value.toStringUtf8());
        }

        /**
         * The output order is 1, 2, 3, then each key under 4. For platform "p" and keys ["k1",
         * "k2"], the bytes are 26, 1, 'p', 34, 2, 'k', '1', 34, 2, 'k', '2'.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            if (!userId_.isEmpty()) {
                output.writeString(1, getUserId());
            }
            if (!bundleId_.isEmpty()) {
                output.writeString(2, getBundleId());
            }
            if (!platform_.isEmpty()) {
                output.writeString(3, getPlatform());
            }
            // Every element, including an empty string, gets its own tag and length; an empty key
            // costs 2 bytes.
            for (int i = 0; i < archiveKeys_.size(); i++) {
                output.writeString(4, archiveKeys_.get(i));
            }
        }

        public int getSerializedSize() {
            // Returns the cached size unless it is still the -1 sentinel.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!userId_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(1, getUserId());
            }
            if (!bundleId_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(2, getBundleId());
            }
            if (!platform_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(3, getPlatform());
            }
            {
                // Sums the untagged sizes of the keys; for ["k1", "k2"] that is 3 + 3 = 6.
                int dataSize = 0;
                for (int i = 0; i < archiveKeys_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .computeStringSizeNoTag(archiveKeys_.get(i));
                }
                size += dataSize;
                // Adds one byte per key for tag 34, giving 6 + 2 = 8 for the two keys above.
                size += 1 * getArchiveKeysList().size();
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static StorageDeleteRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Hands DEFAULT_INSTANCE to the runtime as the prototype for the new instance;
            // malformed bytes throw InvalidProtocolBufferException.
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static StorageDeleteRequest parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static StorageDeleteRequest parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static StorageDeleteRequest parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static StorageDeleteRequest parseFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static StorageDeleteRequest parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static StorageDeleteRequest parseDelimitedFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Consumes a varint length prefix and then exactly that many bytes.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static StorageDeleteRequest parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static StorageDeleteRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static StorageDeleteRequest parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Gives an empty builder with the prototype merged in, so strings and keys are copied
         * over.
         */
        public static Builder newBuilder(StorageDeleteRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * <pre>
         *  Delete
         * </pre>
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        StorageDeleteRequest, Builder> implements
				StorageDeleteRequestOrBuilder{
            // Construct using Storage.StorageDeleteRequest.newBuilder()
            private Builder() {
                // The working instance comes from DEFAULT_INSTANCE through the runtime.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string user_id = 1;</code>
             */
            public  String getUserId(){
                return  instance.getUserId();
            }

            /**
             * <code>string user_id = 1;</code>
             */
            public Builder setUserId(String value){
                // copyOnWrite runs first so a message already returned by build() keeps its value.
                copyOnWrite();
                instance.setUserId(value);
                return  this;
            }

            /**
             * <code>string user_id = 1;</code>
             */
            public Builder clearUserId(){
                copyOnWrite();
                instance.clearUserId();
                return  this;
            }


            /**
             * <code>string user_id = 1;</code>
             */
            public com.google.protobuf.ByteString
            getUserIdBytes(){
                return  instance.getUserIdBytes();
            }


            /**
             * <code>string user_id = 1;</code>
             */
            public Builder setUserIdBytes(
                    com.google.protobuf.ByteString value){
                copyOnWrite();
                instance.setUserIdBytes(value);
                return  this;
            }

            /**
             * <code>string bundle_id = 2;</code>
             */
            public String getBundleId(){
                return  instance.getBundleId();
            }

            /**
             * <code>string bundle_id = 2;</code>
             */
            public Builder setBundleId(String value){
                copyOnWrite();
                instance.setBundleId(value);
                return  this;
            }

            /**
             * <code>string bundle_id = 2;</code>
             */
            public Builder clearBundleId(){
                copyOnWrite();
                instance.clearBundleId();
                return  this;
            }

            /**
             * <code>string bundle_id = 2;</code>
             */
            public com.google.protobuf.ByteString
            getBundleIdBytes(){
                return  instance.getBundleIdBytes();
            }

            /**
             * <code>string bundle_id = 2;</code>
             */
            public Builder setBundleIdBytes(
                    com.google.protobuf.ByteString value){
                copyOnWrite();
                instance.setBundleIdBytes(value);
                return  this;
            }

            /**
             * <code>string platform = 3;</code>
             */
            public String getPlatform() {
                return instance.getPlatform();
            }
            /**
             * <code>string platform = 3;</code>
             */
            public Builder setPlatform(String value) {
                copyOnWrite();
                instance.setPlatform(value);
                return this;
            }
            /**
             * <code>string platform = 3;</code>
             */
            public Builder clearPlatform() {
                copyOnWrite();
                instance.clearPlatform();
                return this;
            }
            /**
             * <code>string platform = 3;</code>
             */
            public com.google.protobuf.ByteString
            getPlatformBytes() {
                return instance.getPlatformBytes();
            }
            /**
             * <code>string platform = 3;</code>
             */
            public Builder setPlatformBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setPlatformBytes(value);
                return this;
            }


            /**
             * <code>repeated string archive_keys = 4;</code>
             */
            public java.util.List<String>
            getArchiveKeysList() {
                // The unmodifiable wrapper keeps callers from editing the working list without
                // copyOnWrite.
                return java.util.Collections.unmodifiableList(
                        instance.getArchiveKeysList());
            }
            /**
             * <code>repeated string archive_keys = 4;</code>
             */
            public  int getArchiveKeysCount() {
                return instance.getArchiveKeysCount();
            }
            /**
             * <code>repeated string archive_keys = 4;</code>
             */
            public String getArchiveKeys(int index) {
                return instance.getArchiveKeys(index);
            }
            /**
             * <code>repeated string archive_keys = 4;</code>
             */
            public com.google.protobuf.ByteString
            getArchiveKeysBytes(int index) {
                return instance.getArchiveKeysBytes(index);
            }
            /**
             * <code>repeated string archive_keys = 4;</code>
             */
            public Builder setArchiveKeys(
                    int index, String value) {
                // An out-of-range index fails inside the list after copyOnWrite has run.
                copyOnWrite();
                instance.setArchiveKeys(index, value);
                return this;
            }
            /**
             * <code>repeated string archive_keys = 4;</code>
             */
            public Builder addArchiveKeys(
                    String value) {
                copyOnWrite();
                instance.addArchiveKeys(value);
                return this;
            }
            /**
             * <code>repeated string archive_keys = 4;</code>
             */
            public Builder addAllArchiveKeys(
                    java.lang.Iterable<String> values) {
                copyOnWrite();
                instance.addAllArchiveKeys(values);
                return this;
            }
            /**
             * <code>repeated string archive_keys = 4;</code>
             */
            public Builder clearArchiveKeys() {
                copyOnWrite();
                instance.clearArchiveKeys();
                return this;
            }
            /**
             * <code>repeated string archive_keys = 4;</code>
             */
            public Builder addArchiveKeysBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.addArchiveKeysBytes(value);
                return this;
            }
        }
        /**
         * Dispatches each runtime operation the same way as StorageFetchRequest, differing only in
         * which class it creates and which class monitor guards the parser.
         */
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new StorageDeleteRequest();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Only the list needs freezing; the strings are immutable already.
                    archiveKeys_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // A merge keeps this message's strings unless other's are non-empty, and appends
                // other's keys after this one's.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    StorageDeleteRequest other = (StorageDeleteRequest) arg1;
                    userId_ = visitor.visitString(!userId_.isEmpty(), userId_,
                            !other.userId_.isEmpty(), other.userId_);
                    bundleId_ = visitor.visitString(!bundleId_.isEmpty(), bundleId_,
                            !other.bundleId_.isEmpty(), other.bundleId_);
                    platform_ = visitor.visitString(!platform_.isEmpty(), platform_,
                            !other.platform_.isEmpty(), other.platform_);
                    archiveKeys_= visitor.visitList(
                            archiveKeys_, other.archiveKeys_);
                    // Presence bits are ORed in only for the merge visitor.
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Reads tags until end of input or an end-group tag, filling this instance in
                // place.
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Chosen only for tags not listed; unknown fields are skipped and
                                // not kept.
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    String s = input.readStringRequireUtf8();

                                    userId_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    bundleId_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    platform_ = s;
                                    break;
                                }
                                // Copies the frozen list on the first key, then appends each later
                                // tag 34 in input order.
                                case 34: {
                                    String s = input.readStringRequireUtf8();
                                    if (!archiveKeys_.isModifiable()) {
                                        archiveKeys_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(archiveKeys_);
                                    }
                                    archiveKeys_.add(s);
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // setUnfinishedMessage(this) keeps the partly parsed message on the
                        // wrapped exception.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // Also the landing point after a stream merge falls through.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Creates the parser lazily under this class's monitor; the volatile field makes
                // the published parser visible to other threads.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (StorageDeleteRequest.class) {
                            if (PARSER == null) {
                                PARSER = new
                                        DefaultInstanceBasedParser<StorageDeleteRequest>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }
        private static final StorageDeleteRequest DEFAULT_INSTANCE;
        static {
            // Built and frozen before any builder or parse call can use it.
            DEFAULT_INSTANCE = new StorageDeleteRequest();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static StorageDeleteRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
        private static volatile com.google.protobuf.Parser<StorageDeleteRequest> PARSER;

        public static com.google.protobuf.Parser<StorageDeleteRequest> parser() {
            // Reaches the same cached parser through GET_PARSER.
            return DEFAULT_INSTANCE.getParserForType();
        }

    }

    /**
     * A read-only view of StorageSaveRequest; the map is field 4, unlike the response map, which
     * is field 1.
     */
    public  interface StorageSaveRequestOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>string user_id = 1;</code>
         */
        String getUserId();
        /**
         * <code>string user_id = 1;</code>
         */
        com.google.protobuf.ByteString
        getUserIdBytes();

        /**
         * <code>string bundle_id = 2;</code>
         */
        String getBundleId();
        /**
         * <code>string bundle_id = 2;</code>
         */
        com.google.protobuf.ByteString
        getBundleIdBytes();

        /**
         * <code>string platform = 3;</code>
         */
        String getPlatform();
        /**
         * <code>string platform = 3;</code>
         */
        com.google.protobuf.ByteString
        getPlatformBytes();

        /**
         * <code>map&lt;string, bytes&gt; archive = 4;</code>
         */
        int getArchiveCount();
        /**
         * <code>map&lt;string, bytes&gt; archive = 4;</code>
         */
        boolean containsArchive(
                String key);
        /**
         * Use {@link #getArchiveMap()} instead.
         */
        @Deprecated
        java.util.Map<String, com.google.protobuf.ByteString>
        getArchive();
        /**
         * <code>map&lt;string, bytes&gt; archive = 4;</code>
         */
        java.util.Map<String, com.google.protobuf.ByteString>
        getArchiveMap();
        /**
         * <code>map&lt;string, bytes&gt; archive = 4;</code>
         */

        com.google.protobuf.ByteString getArchiveOrDefault(
                String key,
                com.google.protobuf.ByteString defaultValue);
        /**
         * <code>map&lt;string, bytes&gt; archive = 4;</code>
         */

        com.google.protobuf.ByteString getArchiveOrThrow(
                String key);
    }

    /**
     * <pre>
     *  Save
     * </pre>
     */
    public static final class  StorageSaveRequest extends  GeneratedMessageLite<
            StorageSaveRequest, StorageSaveRequest.Builder> implements  StorageSaveRequestOrBuilder{

        /**
         * Instances come only from the static initializer and NEW_MUTABLE_INSTANCE.
         */
        private StorageSaveRequest() {
        }

        /**
         * Changed only by the VISIT branch during a merge.
         */
        private int bitField0_;
        /**
         * The map uses field number 4, so each entry record has tag (4 << 3) | 2 = 34, which
         * MERGE_FROM_STREAM matches.
         */
        public static final int ARCHIVE_FIELD_NUMBER = 4;
        /**
         * Created lazily on first use; it sets the key type to STRING with default "" and the
         * value type to BYTES with default EMPTY.
         */
        private static final class ArchiveEntryDefaults {
            static final com.google.protobuf.MapEntryLite<
                    String, com.google.protobuf.ByteString> defaultEntry =
                    com.google.protobuf.MapEntryLite
                            .<String, com.google.protobuf.ByteString>newDefaultInstance(
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "",
                                    com.google.protobuf.WireFormat.FieldType.BYTES,
                                    com.google.protobuf.ByteString.EMPTY);
        }
        /**
         * Starts as the shared frozen empty map, so it must be copied before the first put.
         */
        private com.google.protobuf.MapFieldLite<
                String, com.google.protobuf.ByteString> archive_ =
                com.google.protobuf.MapFieldLite.emptyMapField();
        private com.google.protobuf.MapFieldLite<String, com.google.protobuf.ByteString>
        internalGetArchive() {
            return archive_;
        }
        /**
         * Copies the map only while it is frozen and returns the same mutable map on later calls.
         */
        private com.google.protobuf.MapFieldLite<String, com.google.protobuf.ByteString>
        internalGetMutableArchive() {
            if (!archive_.isMutable()) {
                archive_ = archive_.mutableCopy();
            }
            return archive_;
        }
        /**
         * Declared after the map, but field order on the wire is set by writeTo, which writes
         * user_id first.
         */
        public  static final  int USER_ID_FIELD_NUMBER = 1;
        private  String  userId_        = "";

        public String getUserId(){
            return userId_;
        }

        public  com.google.protobuf.ByteString
        getUserIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(userId_);
        }

        private void  setUserId(
                java.lang.String value){
            if(value == null){
                throw new NullPointerException();
            }

            // Reached only through the Builder after copyOnWrite; null throws before assignment.
            userId_ = value;
        }

        private void clearUserId(){
            userId_ = getDefaultInstance().getUserId();
        }


        private void setUserIdBytes(
                com.google.protobuf.ByteString value){
            if(value == null){
                throw new NullPointerException();
            }
            // Invalid UTF-8 is refused before the field changes.
            checkByteStringIsUtf8(value);
            userId_ = value.toStringUtf8();
        }

        /**
         * Field 2, tag 18.
         */
        public static final  int BUNDLE_ID_FIELD_NUMBER =2;
        private String bundleId_ = "";

        public String getBundleId(){
            return bundleId_;
        }
        public com.google.protobuf.ByteString
        getBundleIdBytes(){
            return com.google.protobuf.ByteString.copyFromUtf8(bundleId_);
        }

        private void setBundleId(
                java.lang.String value){
            if(value == null){
                throw new NullPointerException();
            }

            bundleId_ = value;
        }
        private  void clearBundleId(){
            bundleId_ = getDefaultInstance().getBundleId();
        }

        private void setBundleIdBytes(
                com.google.protobuf.ByteString value){
            if(value == null){
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            bundleId_ = value.toStringUtf8();
        }

        /**
         * Field 3, tag 26.
         */
        public static final  int PLATFORM_FIELD_NUMBER = 3;
        private String  platform_ = "";

        public String getPlatform(){
            return platform_;
        }

        public com.google.protobuf.ByteString
        getPlatformBytes(){
            return  com.google.protobuf.ByteString.copyFromUtf8(platform_);
        }

        private void setPlatform(
                java.lang.String value){
            if(value == null){
                throw new NullPointerException();
            }

            platform_ = value;
        }
        private void clearPlatform(){
            platform_ = getDefaultInstance().getPlatform();
        }

        private void setPlatformBytes(
                com.google.protobuf.ByteString value){
            if(value == null){
                throw  new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            platform_ = value.toStringUtf8();
        }

        /**
         * Counts the stored entries; a freshly built empty message gives 0.
         */
        public  int getArchiveCount(){
            return internalGetArchive().size();
        }

        /**
         * A null key throws NullPointerException instead of answering false.
         */
        public boolean containsArchive(String key){
            if(key == null){
                throw new NullPointerException();
            }
            return internalGetArchive().containsKey(key);
        }

        @Deprecated
        public java.util.Map<String,
                com.google.protobuf.ByteString> getArchive(){
            return getArchiveMap();
        }

        /**
         * A read-only view backed by the live field.
         */
        public java.util.Map<String,com.google.protobuf.ByteString> getArchiveMap(){
            return  java.util.Collections.unmodifiableMap(
                    internalGetArchive());
        }

        public com.google.protobuf.ByteString getArchiveOrDefault(
                String key,
                com.google.protobuf.ByteString defaultValue){
            if(key == null)
            {
                throw new NullPointerException();
            }
            java.util.Map<String,com.google.protobuf.ByteString> map = internalGetArchive();
            // With {"a": x}, the key "a" returns x and any other key returns defaultValue; the
            // default may itself be null.
            return map.containsKey(key)?map.get(key):defaultValue;
        }

        public  com.google.protobuf.ByteString getArchiveOrThrow(String key){
            if(key == null){
                throw  new NullPointerException();
            }
            java.util.Map<String,com.google.protobuf.ByteString> map = internalGetArchive();
            // An absent key throws IllegalArgumentException.
            if(!map.containsKey(key)){
                throw  new IllegalArgumentException();
            }
            return  map.get(key);
        }
        /**
         * Private and reached only from the Builder after copyOnWrite, so the copy it makes
         * belongs to the working instance.
         */
        private java.util.Map<String,com.google.protobuf.ByteString> getMutableArchiveMap(){
            return  internalGetMutableArchive();
        }


        /**
         * Writes strings 1 to 3 when they are non-empty, then one tag-34 record per map entry. An
         * empty map adds nothing.
         */
        public void writeTo(CodedOutputStream output)
         throws  IOException{
            if(!userId_.isEmpty()){
                output.writeString(1,getUserId());
            }

            if(!bundleId_.isEmpty()){
                output.writeString(2,getBundleId());
            }

            if(!platform_.isEmpty())
            {
                output.writeString(3,getPlatform());
            }

            for(java.util.Map.Entry<String,com.google.protobuf.ByteString> entry :internalGetArchive().entrySet()){
                // Each entry is written as a nested message holding key field 1 and value field 2,
                // under outer field 4.
                ArchiveEntryDefaults.defaultEntry.serializeTo(output,4,entry.getKey(),entry.getValue());
            }
        }

        public int getSerializedSize(){
            // The -1 sentinel means not yet computed; once set, later calls skip the loop.
            int size = memoizedSerializedSize;
            if(size != -1){
                return size;
            }

            size = 0;
            if(!userId_.isEmpty()){
                size +=com.google.protobuf.CodedOutputStream.computeStringSize(1,getUserId());
            }
            if(!bundleId_.isEmpty()){
                size +=com.google.protobuf.CodedOutputStream.computeStringSize(2,getBundleId());
            }
            if(!platform_.isEmpty()){
                size +=com.google.protobuf.CodedOutputStream.computeStringSize(3,getPlatform());
            }

            for(java.util.Map.Entry<String,com.google.protobuf.ByteString> entry : internalGetArchive().entrySet()){
                // For key "k" with a 3-byte value, the body is (1 + 1 + 1) + (1 + 1 + 3) = 8, and
                // the tag byte and length byte bring the entry to 10.
                size +=ArchiveEntryDefaults.defaultEntry.computeMessageSize(4,entry.getKey(),entry.getValue());
            }
            memoizedSerializedSize = size;
            return  size;
        }

        public  static StorageSaveRequest parseFrom(com.google.protobuf.ByteString data)
         throws  com.google.protobuf.InvalidProtocolBufferException{
            // Parses through the runtime with DEFAULT_INSTANCE as the prototype; malformed input
            // throws InvalidProtocolBufferException.
            return  GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,data);
        }

        public  static  StorageSaveRequest parseFrom(com.google.protobuf.ByteString data,com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException{
            return  GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,data,extensionRegistry);
        }

        public static  StorageSaveRequest parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException{
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,data);
        }

        public  static  StorageSaveRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException{
            return  GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,data,extensionRegistry);
        }

        public  static  StorageSaveRequest parseFrom(java.io.InputStream input)
                throws  com.google.protobuf.InvalidProtocolBufferException{
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,input);
        }
        public  static  StorageSaveRequest parseFrom(java.io.InputStream input,com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws  com.google.protobuf.InvalidProtocolBufferException{
            return  GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,input,extensionRegistry);
        }

        public  static StorageSaveRequest parseDelimitedFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException{
            // Reads the length prefix first, so several save requests can share one stream.
            return  parseDelimitedFrom(DEFAULT_INSTANCE,input);
        }
        public  static  StorageSaveRequest parseDelimitedFrom(java.io.InputStream input,com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws  com.google.protobuf.InvalidProtocolBufferException{
            return  parseDelimitedFrom(DEFAULT_INSTANCE,input,extensionRegistry);
        }

        public  static  StorageSaveRequest parseFrom(com.google.protobuf.CodedInputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException{
            return  GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,input);
        }

        public  static  StorageSaveRequest parseFrom(com.google.protobuf.CodedInputStream input,com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws  com.google.protobuf.InvalidProtocolBufferException{
            return  GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,input,extensionRegistry);
        }

        public  static  Builder newBuilder(){
            // Gives a builder over a fresh mutable instance; DEFAULT_INSTANCE itself stays frozen.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public  static Builder newBuilder(StorageSaveRequest prototype){
            // Copies the prototype's non-empty strings and all of its map entries into a new
            // builder.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * <pre>
         *  Save
         * </pre>
         */
        public static final class Builder extends  com.google.protobuf.GeneratedMessageLite.Builder<StorageSaveRequest,Builder> implements StorageSaveRequestOrBuilder{
            private Builder(){
                // Initializes the working instance from DEFAULT_INSTANCE.
                super(DEFAULT_INSTANCE);
            }

            /**
             * <code>string user_id = 1;</code>
             */
            public  String getUserId(){
                return  instance.getUserId();
            }

            /**
             * <code>string user_id = 1;</code>
             */
            public Builder setUserId(String value){
                // copyOnWrite protects any message already returned by build().
                copyOnWrite();
                instance.setUserId(value);
                return  this;
            }

            /**
             * <code>string user_id = 1;</code>
             */
            public  Builder clearUserId(){
                copyOnWrite();
                instance.clearUserId();
                return  this;
            }


            /**
             * <code>string user_id = 1;</code>
             */
            public com.google.protobuf.ByteString getUserIdBytes(){
                return  instance.getUserIdBytes();
            }


            /**
             * <code>string user_id = 1;</code>
             */
            public  Builder setUserIdBytes(
                    com.google.protobuf.ByteString value){
                copyOnWrite();
                instance.setUserIdBytes(value);
                return  this;
            }

            /**
             * <code>string bundle_id = 2;</code>
             */
            public  String getBundleId(){
                return  instance.getBundleId();
            }

            /**
             * <code>string bundle_id = 2;</code>
             */
            public Builder setBundleId(String value){
                copyOnWrite();
                instance.setBundleId(value);
                return  this;
            }


            /**
             * <code>string bundle_id = 2;</code>
             */
            public Builder clearBundleId(){
                copyOnWrite();
                instance.clearBundleId();
                return  this;
            }

            /**
             * <code>string bundle_id = 2;</code>
             */
            public  com.google.protobuf.ByteString getBundleIdBytes() {
                return instance.getBundleIdBytes();
            }
            /**
             * <code>string bundle_id = 2;</code>
             */
            public Builder setBundleIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setBundleIdBytes(value);
                return this;
            }

            /**
             * <code>string platform = 3;</code>
             */
            public  String getPlatform(){
                return instance.getPlatform();
            }

             /**
             * <code>string platform = 3;</code>
             */
            public Builder setPlatform(String value) {
                copyOnWrite();
                instance.setPlatform(value);
                return this;
            }


             /**
             * <code>string platform = 3;</code>
             */
            public Builder clearPlatform(){
                copyOnWrite();
                instance.clearPlatform();
                return this;
            }

            /**
             * <code>string platform = 3;</code>
             */
            public com.google.protobuf.ByteString getPlatformBytes() {
                return instance.getPlatformBytes();
            }

            /**
             * <code>string platform = 3;</code>
             */
            public Builder setPlatformBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setPlatformBytes(value);
                return this;
            }


            /**
             * <code>map&lt;string, bytes&gt; archive = 4;</code>
             */

            public int getArchiveCount() {
                return instance.getArchiveMap().size();
            }
            /**
             * <code>map&lt;string, bytes&gt; archive = 4;</code>
             */

            public boolean containsArchive(
                    String key) {
                // A null key throws before the lookup; no copy is made.
                if (key == null) { throw new NullPointerException(); }
                return instance.getArchiveMap().containsKey(key);
            }
            /**
             * Use {@link #getArchiveMap()} instead.
             */
            @Deprecated
            public java.util.Map<String, com.google.protobuf.ByteString> getArchive() {
                return getArchiveMap();
            }
            /**
             * <code>map&lt;string, bytes&gt; archive = 4;</code>
             */
            public java.util.Map<String, com.google.protobuf.ByteString> getArchiveMap() {
                // Double-wrapped read-only view of the working instance's map.
                return java.util.Collections.unmodifiableMap(
                        instance.getArchiveMap());
            }
            /**
             * <code>map&lt;string, bytes&gt; archive = 4;</code>
             */

            public com.google.protobuf.ByteString getArchiveOrDefault(
                    String key,
                    com.google.protobuf.ByteString defaultValue) {
                if (key == null) { throw new NullPointerException(); }
                java.util.Map<String, com.google.protobuf.ByteString> map =
                        instance.getArchiveMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }
            /**
             * <code>map&lt;string, bytes&gt; archive = 4;</code>
             */

            public com.google.protobuf.ByteString getArchiveOrThrow(
                    String key) {
                if (key == null) { throw new NullPointerException(); }
                java.util.Map<String, com.google.protobuf.ByteString> map =
                        instance.getArchiveMap();
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            public Builder clearArchive() {
                copyOnWrite();
                // copyOnWrite, then a mutable copy of the map, then clear; the frozen map is left
                // as it was.
                instance.getMutableArchiveMap().clear();
                return this;
            }
            /**
             * <code>map&lt;string, bytes&gt; archive = 4;</code>
             */

            public Builder removeArchive(
                    String key) {
                // The key is validated before copyOnWrite, so a null key leaves the builder
                // untouched.
                if (key == null) { throw new NullPointerException(); }
                copyOnWrite();
                instance.getMutableArchiveMap().remove(key);
                return this;
            }
            /**
             * <code>map&lt;string, bytes&gt; archive = 4;</code>
             */
            public Builder putArchive(
                    String key,
                    com.google.protobuf.ByteString value) {
                if (key == null) { throw new NullPointerException(); }
                // Both null checks run before copyOnWrite. An existing key has its value replaced
                // and the entry count stays the same.
                if (value == null) { throw new NullPointerException(); }
                copyOnWrite();
                instance.getMutableArchiveMap().put(key, value);
                return this;
            }
            /**
             * <code>map&lt;string, bytes&gt; archive = 4;</code>
             */

            public Builder putAllArchive(
                    java.util.Map<String, com.google.protobuf.ByteString> values) {
                copyOnWrite();
                // Adds or replaces entries from values; null handling is left to the map's putAll.
                instance.getMutableArchiveMap().putAll(values);
                return this;
            }
        }
        /**
         * The runtime dispatch for StorageSaveRequest, covering the three strings and the map.
         */
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new StorageSaveRequest();
                }
                case IS_INITIALIZED: {
                    // Any non-null answer means initialized, and nothing is checked.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the map; the string fields need no freezing.
                    archive_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // On a merge, non-empty strings from other win and map entries from other are
                // added, with other's value kept for any shared key.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    StorageSaveRequest other = (StorageSaveRequest) arg1;
                    userId_ = visitor.visitString(!userId_.isEmpty(), userId_,
                            !other.userId_.isEmpty(), other.userId_);
                    bundleId_ = visitor.visitString(!bundleId_.isEmpty(), bundleId_,
                            !other.bundleId_.isEmpty(), other.bundleId_);
                    platform_ = visitor.visitString(!platform_.isEmpty(), platform_,
                            !other.platform_.isEmpty(), other.platform_);
                    archive_= visitor.visitMap(
                            archive_, other.internalGetArchive());
                    // Presence bits are combined only during a merge.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // The parse loop: string fields are read on tags 10, 18 and 26, and map entries on
                // tag 34.
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    String s = input.readStringRequireUtf8();
                                    userId_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    bundleId_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    platform_ = s;
                                    break;
                                }
                                case 34: {
                                    // The map may still be the frozen shared empty one, so it is
                                    // copied before the first entry.
                                    if (!archive_.isMutable()) {
                                        archive_ =
                                                archive_.mutableCopy();
                                    }
                                    // Decodes one entry record into the map; a key seen again
                                    // later replaces the earlier value.
                                    ArchiveEntryDefaults.defaultEntry.parseInto(archive_, input, extensionRegistry);
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // The checked parse error is wrapped, with the partly read message
                        // attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // A finished stream merge falls through to here; the parsed fields are in this.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // The parser is created once, under double-checked locking on the volatile field.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (StorageSaveRequest.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<StorageSaveRequest>(
                                                DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }
        private static final StorageSaveRequest DEFAULT_INSTANCE;
        static {
            // Created and frozen before the Builder or a parse method uses it.
            DEFAULT_INSTANCE = new StorageSaveRequest();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static StorageSaveRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
        private static volatile com.google.protobuf.Parser<StorageSaveRequest> PARSER;

        public static com.google.protobuf.Parser<StorageSaveRequest> parser() {
            // Returns the parser that GET_PARSER creates and caches.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    /**
     * Has only the three string fields of the other requests and no list or map, so it has nothing
     * to freeze and no presence bits.
     */
    public static final  class  StorageFetchIndexRequest extends  GeneratedMessageLite<
            StorageFetchIndexRequest,StorageFetchIndexRequest.Builder> implements  StorageFetchIndexRequestOrBuilder{

        /**
         * Used only by the static initializer and NEW_MUTABLE_INSTANCE.
         */
        private StorageFetchIndexRequest() {
        }

        /**
         * Field 1, tag 10.
         */
        public static final  int USER_ID_FIELD_NUMBER = 1;
        /**
         * Empty means absent on the wire.
         */
        private  String userId_ = "";

        public String getUserId(){
            return userId_;
        }

        /**
         * Encodes again on every call; nothing is cached.
         */
        public  ByteString getUserIdBytes(){
            return  ByteString.copyFromUtf8(userId_);
        }

        /**
         * Private and reached only through the Builder after copyOnWrite; null is refused.
         */
        private  void setUserId(java.lang.String value){
            if (value == null){
                throw  new NullPointerException();
            }

            userId_ = value;
        }

        private  void clearUserId(){
            userId_ = getDefaultInstance().getUserId();
        }

        private  void setUserIdBytes(com.google.protobuf.ByteString value){
            if (value == null){
                throw new NullPointerException();
            }
            // Invalid UTF-8 is refused before decoding.
            checkByteStringIsUtf8(value);
            userId_ = value.toStringUtf8();
        }

        /**
         * Field 2, tag 18.
         */
        public static final  int   BUNDLE_ID_FIELD_NUMBER = 2;
        private  String bundleId_ = "";

        public  String getBundleId(){
            return  bundleId_;
        }

        public  ByteString getBundleIdBytes(){
            return ByteString.copyFromUtf8(bundleId_);
        }

        private void setBundleId (java.lang.String value){
            if (value == null){
                throw  new NullPointerException();
            }
            bundleId_ = value;
        }

        private  void clearBundleId(){
            bundleId_ = getDefaultInstance().getBundleId();
        }


        private  void setBundleIdBytes( com.google.protobuf.ByteString value){
            if (value == null){
                throw  new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            bundleId_ = value.toStringUtf8();
        }

        /**
         * Field 3, tag 26.
         */
        public static  final  int PLATFORM_FIELD_NUMBER = 3;
        private  String platform_ = "";

        public String getPlatform(){
            return platform_;
        }

        public ByteString getPlatformBytes(){
            return  ByteString.copyFromUtf8(platform_);
        }

        private  void setPlatform(java.lang.String value){
            if (value == null){
                throw new NullPointerException();
            }
            platform_ = value;
        }
        private  void clearPlatform(){
            platform_ = getDefaultInstance().getPlatform();
        }

        private  void setPlatformBytes(com.google.protobuf.ByteString value) {
            if(value == null){
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            platform_ = value.toStringUtf8();
        }

        /**
         * Writes only non-empty strings in order 1, 2, 3. An all-empty request serializes to zero
         * bytes.
         */
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            if (!userId_.isEmpty()) {
                output.writeString(1, getUserId());
            }
            if (!bundleId_.isEmpty()) {
                output.writeString(2, getBundleId());
            }
            if (!platform_.isEmpty()) {
                output.writeString(3, getPlatform());
            }
        }

        /**
         * For user id "u" and bundle id "b", the size is (1 + 1 + 1) + (1 + 1 + 1) = 6, cached
         * after the first call.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!userId_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(1, getUserId());
            }
            if (!bundleId_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(2, getBundleId());
            }
            if (!platform_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(3, getPlatform());
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static StorageFetchIndexRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // A zero-length input parses to a request whose three strings are all empty.
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static StorageFetchIndexRequest parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static StorageFetchIndexRequest parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static StorageFetchIndexRequest parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static StorageFetchIndexRequest parseFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static StorageFetchIndexRequest parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static StorageFetchIndexRequest parseDelimitedFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Reads a varint length prefix, then that many bytes.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static StorageFetchIndexRequest parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static StorageFetchIndexRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static StorageFetchIndexRequest parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Starts a builder over a fresh mutable instance.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(StorageFetchIndexRequest prototype) {
            // Copies any non-empty strings from the prototype into a new builder.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * <pre>
         *  Fetch Index
         * </pre>
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        StorageFetchIndexRequest, Builder> implements
                StorageFetchIndexRequestOrBuilder {
            // Construct using Storage.StorageFetchIndexRequest.newBuilder()
            private Builder() {
                // Gets its working instance from DEFAULT_INSTANCE.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string user_id = 1;</code>
             */
            public String getUserId() {
                return instance.getUserId();
            }
            /**
             * <code>string user_id = 1;</code>
             */
            public com.google.protobuf.ByteString
            getUserIdBytes() {
                return instance.getUserIdBytes();
            }
            /**
             * <code>string user_id = 1;</code>
             */
            public Builder setUserId(
                    String value) {
                // copyOnWrite keeps messages already built from seeing this change.
                copyOnWrite();
                instance.setUserId(value);
                return this;
            }
            /**
             * <code>string user_id = 1;</code>
             */
            public Builder clearUserId() {
                copyOnWrite();
                instance.clearUserId();
                return this;
            }
            /**
             * <code>string user_id = 1;</code>
             */
            public Builder setUserIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setUserIdBytes(value);
                return this;
            }

            /**
             * <code>string bundle_id = 2;</code>
             */
            public String getBundleId() {
                return instance.getBundleId();
            }
            /**
             * <code>string bundle_id = 2;</code>
             */
            public com.google.protobuf.ByteString
            getBundleIdBytes() {
                return instance.getBundleIdBytes();
            }
            /**
             * <code>string bundle_id = 2;</code>
             */
            public Builder setBundleId(
                    java.lang.String value) {
                copyOnWrite();
                instance.setBundleId(value);
                return this;
            }
            /**
             * <code>string bundle_id = 2;</code>
             */
            public Builder clearBundleId() {
                copyOnWrite();
                instance.clearBundleId();
                return this;
            }
            /**
             * <code>string bundle_id = 2;</code>
             */
            public Builder setBundleIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setBundleIdBytes(value);
                return this;
            }

            /**
             * <code>string platform = 3;</code>
             */
            public String getPlatform() {
                return instance.getPlatform();
            }
            /**
             * <code>string platform = 3;</code>
             */
            public com.google.protobuf.ByteString
            getPlatformBytes() {
                return instance.getPlatformBytes();
            }
            /**
             * <code>string platform = 3;</code>
             */
            public Builder setPlatform(
                    String value) {
                copyOnWrite();
                instance.setPlatform(value);
                return this;
            }
            /**
             * <code>string platform = 3;</code>
             */
            public Builder clearPlatform() {
                copyOnWrite();
                instance.clearPlatform();
                return this;
            }
            /**
             * <code>string platform = 3;</code>
             */
            public Builder setPlatformBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setPlatformBytes(value);
                return this;
            }

        }
        /**
         * The runtime dispatch for the three-string request.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new StorageFetchIndexRequest();
                }
                case IS_INITIALIZED: {
                    // Non-null means initialized; no field is checked.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Nothing to freeze, because all three fields are immutable Strings.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // A merge keeps each of this message's strings unless other's is non-empty; there
                // are no presence bits to combine here.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    StorageFetchIndexRequest other = (StorageFetchIndexRequest) arg1;
                    userId_ = visitor.visitString(!userId_.isEmpty(), userId_,
                            !other.userId_.isEmpty(), other.userId_);
                    bundleId_ = visitor.visitString(!bundleId_.isEmpty(), bundleId_,
                            !other.bundleId_.isEmpty(), other.bundleId_);
                    platform_ = visitor.visitString(!platform_.isEmpty(), platform_,
                            !other.platform_.isEmpty(), other.platform_);
                    return this;
                }
                // Reads tags 10, 18 and 26 into the strings and skips every other field until end
                // of input.
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    String s = input.readStringRequireUtf8();
                                    // A repeated tag overwrites the earlier value, so the last one
                                    // wins.
                                    userId_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    bundleId_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    platform_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Wraps the parse error so it can leave the dispatcher, attaching the
                        // partial message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // A finished stream merge falls through to this return.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Lazily creates and caches the parser under this class's monitor.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (StorageFetchIndexRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<StorageFetchIndexRequest>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }
        private static final  StorageFetchIndexRequest DEFAULT_INSTANCE;
        static {
            // Built and frozen before anything else uses it.
            DEFAULT_INSTANCE = new StorageFetchIndexRequest();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static StorageFetchIndexRequest getDefaultInstance(){
            return  DEFAULT_INSTANCE;
        }
        private static volatile com.google.protobuf.Parser<StorageFetchIndexRequest> PARSER;

        public static com.google.protobuf.Parser<StorageFetchIndexRequest> parser() {
            // Goes through GET_PARSER to the cached parser.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    /**
     * A read-only contract over the three strings, shared by the message and its Builder.
     */
    public  interface  StorageFetchIndexRequestOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>string user_id = 1;</code>
         */
        String getUserId();
        /**
         * <code>string user_id = 1;</code>
         */
        com.google.protobuf.ByteString
         getUserIdBytes();

        /**
         * <code>string bundle_id = 2;</code>
         */
         String getBundleId();
        /**
         * <code>string bundle_id = 2;</code>
         */
        com.google.protobuf.ByteString
        getBundleIdBytes();

        /**
         * <code>string platform = 3;</code>
         */
         String getPlatform();
        /**
         * <code>string platform = 3;</code>
         */
        com.google.protobuf.ByteString
        getPlatformBytes();
    }


    /**
     * Holds a single map from string keys to 64-bit integers, written under field 1.
     */
    public  static final  class  StorageFetchIndexResponse extends  GeneratedMessageLite<
            StorageFetchIndexResponse,StorageFetchIndexResponse.Builder> implements
            StorageFetchIndexResponseOrBuilder{

        /**
         * Used only by the static initializer and NEW_MUTABLE_INSTANCE.
         */
        private StorageFetchIndexResponse() {
        }

        /**
         * Field 1, so each entry record uses tag 10.
         */
        public  static final int  INDEXS_FIELD_NUMBER = 1;
        /**
         * Created lazily on first use; the key type is STRING with default "" and the value type
         * is INT64 with default 0L.
         */
        private  static final class  IndexEntryDefaults{
            /**
             * The values are written as varints, so small non-negative numbers take few bytes and
             * negative ones take ten.
             */
            static final com.google.protobuf.MapEntryLite<
                    String,Long > defaultEntry =
                    com.google.protobuf.MapEntryLite
                            .<String,Long> newDefaultInstance(
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "",
                                    com.google.protobuf.WireFormat.FieldType.INT64,
                                    0L);
        }
        /**
         * Starts as the shared frozen empty map and must be copied before the first put.
         */
        private com.google.protobuf.MapFieldLite<String,Long> indexs_ = com.google.protobuf.MapFieldLite.emptyMapField();

        private com.google.protobuf.MapFieldLite<String,Long>  internalGetIndexs(){
            return  indexs_;
        }
        /**
         * Swaps in a mutable copy only while the map is frozen, then keeps returning that copy.
         */
        private com.google.protobuf.MapFieldLite<String,Long>
        internalGetMutableIndexs(){
            if (!indexs_.isMutable()){
                indexs_ = indexs_.mutableCopy();
            }
            return  indexs_;
        }

        /**
         * Private and reached only from the Builder after copyOnWrite.
         */
        private java.util.Map<String,Long> getMutableIndexsMap(){
            return  internalGetMutableIndexs();
        }

        public  int getIndexsCount() {
            return  internalGetIndexs().size();
        }

        /**
         * A null key throws NullPointerException rather than returning false.
         */
        public boolean containsIndexs(String key){
            if(key == null){
                throw  new NullPointerException();
            }
            return  internalGetIndexs().containsKey(key);
        }

        @Deprecated
        public java.util.Map<String,Long> getIndexs(){
            // Forwards to getIndexsMap and returns the same read-only view.
            return  getIndexsMap();
        }

        public java.util.Map<String,Long> getIndexsMap(){
            // Read-only view over the live map; writes through it throw.
            return  Collections.unmodifiableMap(internalGetIndexs());
        }

        public  long getIndexsOrDefault(String key,long defaultValue){
            if (key ==null){
                throw  new  NullPointerException();
            }
            java.util.Map<String,Long> map = internalGetIndexs();
            // The stored Long is unboxed to long. With {"a": 5}, the key "a" gives 5 and the key
            // "b" with default -1 gives -1.
            return  map.containsKey(key)?map.get(key):defaultValue;
        }

        public  long getIndexsOrThrow(String key){
            if(key == null){
                throw  new NullPointerException();
            }

            java.util.Map<String,Long> map =internalGetIndexs();
            // The key is checked first, so the map.get below never returns null and the unboxing
            // cannot fail.
            if(!map.containsKey(key)){
                throw  new IllegalArgumentException();
            }

            return  map.get(key);
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException
        {
            for(java.util.Map.Entry<String, Long> entry : internalGetIndexs().entrySet()){
                // Writes one tag-10 record per entry, in map iteration order; an empty map writes
                // nothing.
                IndexEntryDefaults.defaultEntry.serializeTo(output,1,entry.getKey(),entry.getValue());
            }
        }

        public  int getSerializedSize(){
            // The -1 sentinel means not computed; once computed, the size is reused.
            int size = memoizedSerializedSize;
            if(size != -1){
                return  size;
            }

            size = 0;
            for (java.util.Map.Entry<String,Long> entry : internalGetIndexs().entrySet()){
                // For key "a" and value 300 (a 2-byte varint), the body is (1 + 1 + 1) + (1 + 2) =
                // 6 and the tagged record is 8. A value of -1 needs a 10-byte varint, which raises
                // the record to 16.
                size +=IndexEntryDefaults.defaultEntry.computeMessageSize(1,entry.getKey(),entry.getValue());
            }

            memoizedSerializedSize = size;
            return  size;
        }

        public  static StorageFetchIndexResponse parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException{
            // Parses through the runtime with DEFAULT_INSTANCE as the prototype; malformed input
            // throws InvalidProtocolBufferException.
            return  com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,data);
        }
        public static StorageFetchIndexResponse parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException{
            return  com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,data,extensionRegistry);
        }
        public static StorageFetchIndexResponse parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException{
            return  com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,data);
        }

        public static StorageFetchIndexResponse parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException{
            return  com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,data,extensionRegistry);
        }
        public static StorageFetchIndexResponse parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
                // Reads the whole stream as one message.
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                     DEFAULT_INSTANCE, input);
        }

        public static StorageFetchIndexResponse parseFrom(java.io.InputStream input,com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input,extensionRegistry);
        }
        public static StorageFetchIndexResponse parseDelimitedFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Reads a length prefix before the body, so several responses can follow each other in
            // one stream.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static StorageFetchIndexResponse parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static StorageFetchIndexResponse parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static StorageFetchIndexResponse parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Starts a builder over a fresh mutable instance.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(StorageFetchIndexResponse prototype) {
            // Copies every index entry from the prototype into a new builder.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * <pre>
         *  Fetch Index Response
         * </pre>
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        StorageFetchIndexResponse, Builder> implements
                StorageFetchIndexResponseOrBuilder {
            // Construct using Storage.StorageFetchIndexResponse.newBuilder()
            private Builder() {
                // Gets its working instance from DEFAULT_INSTANCE through the runtime.
                super(DEFAULT_INSTANCE);
            }



            /**
             * <code>map&lt;string, int64&gt; indexs = 1;</code>
             */

            public int getIndexsCount() {
                // Counts entries through the read-only view, without copying.
                return instance.getIndexsMap().size();
            }
            /**
             * <code>map&lt;string, int64&gt; indexs = 1;</code>
             */

            public boolean containsIndexs(
                    String key) {
                // A null key throws before the lookup.
                if (key == null) { throw new NullPointerException(); }
                return instance.getIndexsMap().containsKey(key);
            }
            /**
             * Use {@link #getIndexsMap()} instead.
             */
            @Deprecated
            public java.util.Map<String, Long> getIndexs() {
                return getIndexsMap();
            }
            /**
             * <code>map&lt;string, int64&gt; indexs = 1;</code>
             */
            public java.util.Map<String, Long> getIndexsMap() {
                // A double-wrapped read-only view of the working map.
                return java.util.Collections.unmodifiableMap(
                        instance.getIndexsMap());
            }
            /**
             * <code>map&lt;string, int64&gt; indexs = 1;</code>
             */

            public long getIndexsOrDefault(
                    String key,
                    long defaultValue) {
                if (key == null) { throw new NullPointerException(); }
                java.util.Map<String, Long> map =
                        instance.getIndexsMap();
                // The stored value wins over defaultValue whenever the key is present, even when
                // that value is 0.
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }
            /**
             * <code>map&lt;string, int64&gt; indexs = 1;</code>
             */

            public long getIndexsOrThrow(
                    String key) {
                if (key == null) { throw new NullPointerException(); }
                java.util.Map<String, Long> map =
                        instance.getIndexsMap();
                if (!map.containsKey(key)) {
                    // An absent key throws IllegalArgumentException.
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            public Builder clearIndexs() {
                copyOnWrite();
                // copyOnWrite, then a mutable copy of the map, then clear; the frozen original
                // stays as it was.
                instance.getMutableIndexsMap().clear();
                return this;
            }
            /**
             * <code>map&lt;string, int64&gt; indexs = 1;</code>
             */

            public Builder removeIndexs(
                    String key) {
                // Checks the key before copyOnWrite, so a null key leaves the builder unchanged.
                if (key == null) { throw new NullPointerException(); }
                copyOnWrite();
                instance.getMutableIndexsMap().remove(key);
                return this;
            }
            /**
             * <code>map&lt;string, int64&gt; indexs = 1;</code>
             */
            public Builder putIndexs(
                    String key,
                    long value) {
                // Only the key needs a null check, since a primitive long value cannot be null; it
                // is boxed on put, and an existing key has its value replaced.
                if (key == null) { throw new NullPointerException(); }
                copyOnWrite();
                instance.getMutableIndexsMap().put(key, value);
                return this;
            }
            /**
             * <code>map&lt;string, int64&gt; indexs = 1;</code>
             */

            public Builder putAllIndexs(
                    java.util.Map<String, Long> values) {
                copyOnWrite();
                // Adds or replaces entries from values; null handling is left to the map's putAll.
                instance.getMutableIndexsMap().putAll(values);
                return this;
            }
        }
        /**
         * The runtime dispatch for the index response, which only ever touches indexs_.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new StorageFetchIndexResponse();
                }
                case IS_INITIALIZED: {
                    // Non-null means initialized, and nothing is checked.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the map so built and parsed responses reject writes.
                    indexs_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    StorageFetchIndexResponse other = (StorageFetchIndexResponse) arg1;
                    // On a merge, other's entries are added and override this message's values for
                    // shared keys.
                    indexs_= visitor.visitMap(
                            indexs_, other.internalGetIndexs());
                    return this;
                }
                // Parses entry records under tag 10 and skips all other fields.
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // Copies the frozen map before the first entry is added.
                                    if (!indexs_.isMutable()) {
                                        indexs_ =
                                                indexs_.mutableCopy();
                                    }
                                    // Decodes the key and the int64 value of one entry record; a
                                    // repeated key replaces its earlier value.
                                    IndexEntryDefaults.defaultEntry.parseInto(indexs_, input, extensionRegistry);
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Wraps the parse error so it can leave the dispatcher, attaching the
                        // partial message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // A finished stream merge falls through to this return.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked lazy creation of the parser on the volatile field.
                    if (PARSER == null) {
                        synchronized (StorageFetchIndexResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<StorageFetchIndexResponse>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }
        private static final StorageFetchIndexResponse DEFAULT_INSTANCE;
        static {
            // Must be built and frozen before the Builder or a parse call reads it.
            DEFAULT_INSTANCE = new StorageFetchIndexResponse();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static StorageFetchIndexResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
        private static volatile com.google.protobuf.Parser<StorageFetchIndexResponse> PARSER;

        public static com.google.protobuf.Parser<StorageFetchIndexResponse> parser() {
            // Returns the parser that GET_PARSER creates and caches.
            return DEFAULT_INSTANCE.getParserForType();
        }

    }

    /**
     * A read-only contract over the string-to-int64 map, shared by the response and its Builder.
     */
    public  interface StorageFetchIndexResponseOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>map&lt;string, int64&gt; indexs = 1;</code>
         */
        int getIndexsCount();
        /**
         * <code>map&lt;string, int64&gt; indexs = 1;</code>
         */
        boolean containsIndexs(
                String key);
        /**
         * Use {@link #getIndexsMap()} instead.
         */
        @Deprecated
        java.util.Map<String, Long>
        getIndexs();
        /**
         * <code>map&lt;string, int64&gt; indexs = 1;</code>
         */
        java.util.Map<String, Long>
        getIndexsMap();
        /**
         * <code>map&lt;string, int64&gt; indexs = 1;</code>
         */

        long getIndexsOrDefault(
                String key,
                long defaultValue);
        /**
         * <code>map&lt;string, int64&gt; indexs = 1;</code>
         */

        long getIndexsOrThrow(
                String key);
    }
}
