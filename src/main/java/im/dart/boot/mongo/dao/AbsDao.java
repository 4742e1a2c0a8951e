/*
 * Base Mongo repository for BaseEntity types with Long ids; @NoRepositoryBean stops Spring Data
 * from creating an instance of this interface itself.
 */
package im.dart.boot.mongo.dao;

import im.dart.boot.mongo.entity.BaseEntity;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface AbsDao<T extends BaseEntity> extends MongoRepository<T, Long> {

}
